/* Stand-in for Minecraft's server internals, v1_12_R1: the world's handle, where tile entities are looked up. */
package net.minecraft.server.v1_12_R1;

import org.bukkit.World;

public class WorldServer {

	private final World world;

	public WorldServer(World world) {
		this.world = world;
	}

	public TileEntityMobSpawner getTileEntity(BlockPosition position) {
		return world.getBlockAt(position.x, position.y, position.z).tileEntity;
	}
}
