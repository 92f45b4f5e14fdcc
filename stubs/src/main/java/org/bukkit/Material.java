/* Stand-in for Bukkit's Material, 1.12 names: the materials the plugin, its config and the stand-in server use. */
package org.bukkit;

public enum Material {
	AIR, STONE, MOB_SPAWNER, WOOD_PICKAXE, STONE_PICKAXE, GOLD_PICKAXE, IRON_PICKAXE, DIAMOND_PICKAXE,
	IRON_INGOT, GOLD_INGOT, DIAMOND
}
