/* Stand-in for Bukkit's CreatureSpawner: the spawned type read from the tile entity, written back by update(). */
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public class CreatureSpawner extends BlockState {

	private EntityType spawnedType;

	CreatureSpawner(Block block) {
		super(block);
		spawnedType = block.tileEntity.type;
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
		return true;
	}
}
