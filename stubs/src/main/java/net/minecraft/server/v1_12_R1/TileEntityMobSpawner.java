/* Stand-in for Minecraft's server internals, v1_12_R1: a spawner's tile entity, its settings and spawned type. */
package net.minecraft.server.v1_12_R1;

import org.bukkit.entity.EntityType;

public class TileEntityMobSpawner {

	private final NBTTagCompound settings = new NBTTagCompound();
	/** The spawned type, which the CreatureSpawner block state reads and writes back. */
	public EntityType type = EntityType.PIG;

	public TileEntityMobSpawner() {
		settings.setShort("MinSpawnDelay", (short) 200);
		settings.setShort("MaxSpawnDelay", (short) 800);
		settings.setShort("MaxNearbyEntities", (short) 6);
		settings.setShort("RequiredPlayerRange", (short) 16);
	}

	/** Writes the settings into the tag. */
	public NBTTagCompound save(NBTTagCompound tag) {
		tag.values.putAll(settings.values);
		return tag;
	}

	/** Loads the settings back from the tag. */
	public void a(NBTTagCompound tag) {
		settings.values.putAll(tag.values);
	}

	public void update() {
	}

	@Override
	public String toString() {
		return type + " " + settings;
	}
}
