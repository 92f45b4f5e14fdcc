/* Stand-in for Minecraft's server internals, v1_12_R1: a tag of named short values. */
package net.minecraft.server.v1_12_R1;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound {

	final Map<String, Short> values = new LinkedHashMap<>();

	public void setShort(String key, short value) {
		values.put(key, value);
	}

	public short getShort(String key) {
		return values.getOrDefault(key, (short) 0);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
