package me.velbenix.spawnertiers;

public class CyNBTTag {

	private Object handle;

	public CyNBTTag(Object handle){
		this.handle = handle;
	}

	public short getShort(String key){
		try {
			// Calls getShort on the wrapped tag object via reflection
			return (Short) handle.getClass().getMethod("getShort", String.class).invoke(handle, key);
		} catch (Exception e){
			e.printStackTrace();
		}
		// Any failure, including a null result, returns 0, same as a stored 0.
		return 0;
	}
}
