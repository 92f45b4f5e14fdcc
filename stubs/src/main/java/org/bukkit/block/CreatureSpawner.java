/* Stand-in for Bukkit's CreatureSpawner: a snapshot of the tile entity's spawned type and settings, written back by update(). */
package org.bukkit.block;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends BlockState {

	private EntityType spawnedType;
	private final NBTTagCompound settings;

	CreatureSpawner(Block block) {
		super(block);
		spawnedType = block.tileEntity.type;
		settings = block.tileEntity.save(new NBTTagCompound());
	}

	public EntityType getSpawnedType() {
		return spawnedType;
	}

	public void setSpawnedType(EntityType type) {
		spawnedType = type;
	}

	@Override
	public boolean update() {
		block.tileEntity.type = spawnedType;
		block.tileEntity.a(settings);
		return true;
	}
}
