/* Stand-in for Bukkit's Block: type, data byte and, for a spawner, its tile entity. */
package org.bukkit.block;

import net.minecraft.server.v1_12_R1.TileEntityMobSpawner;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {

	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private byte data;
	/** The spawner's tile entity while the block is a spawner, else null. */
	public TileEntityMobSpawner tileEntity;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	public Material getType() {
		return type;
	}

	public byte getData() {
		return data;
	}

	/** A new type replaces the tile entity: a new spawner gets a new one, other blocks none. */
	public void setType(Material type) {
		if (type != this.type) {
			this.type = type;
			tileEntity = type == Material.MOB_SPAWNER ? new TileEntityMobSpawner() : null;
		}
	}

	public BlockState getState() {
		return type == Material.MOB_SPAWNER ? new CreatureSpawner(this) : new BlockState(this);
	}
}
