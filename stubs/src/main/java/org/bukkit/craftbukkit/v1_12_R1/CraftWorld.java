/* Stand-in for CraftBukkit's CraftWorld, v1_12_R1: the World, with its server-internal handle. */
package org.bukkit.craftbukkit.v1_12_R1;

import net.minecraft.server.v1_12_R1.WorldServer;

import org.bukkit.World;

public class CraftWorld extends World {

	private final WorldServer handle = new WorldServer(this);

	public WorldServer getHandle() {
		return handle;
	}
}
