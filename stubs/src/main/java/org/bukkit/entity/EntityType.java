/* Stand-in for Bukkit's EntityType: a few mobs with their Minecraft ids. */
package org.bukkit.entity;

public enum EntityType {
	CREEPER(50), SKELETON(51), SPIDER(52), ZOMBIE(54), PIG(90);

	private final short id;

	EntityType(int id) {
		this.id = (short) id;
	}

	public short getTypeId() {
		return id;
	}

	public static EntityType fromId(int id) {
		for (EntityType type : values()) {
			if (type.id == id) {
				return type;
			}
		}
		return null;
	}
}
