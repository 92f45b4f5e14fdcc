/* Stand-in for SilkSpawners' SilkUtil: spawner items that keep their mob's id as durability. */
package de.dustplanet.util;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class SilkUtil {

	public static SilkUtil hookIntoSilkSpanwers() {
		return new SilkUtil();
	}

	public ItemStack newSpawnerItem(short entityID, String name, int amount, boolean unused) {
		ItemStack item = new ItemStack(Material.MOB_SPAWNER, amount, entityID);
		item.getItemMeta().setDisplayName(name);
		return item;
	}

	public short getStoredSpawnerItemEntityID(ItemStack item) {
		return item.getDurability();
	}

	public short getSpawnerEntityID(Block block) {
		return ((CreatureSpawner) block.getState()).getSpawnedType().getTypeId();
	}

	public String getCreatureName(short entityID) {
		String name = EntityType.fromId(entityID).name();
		return name.charAt(0) + name.substring(1).toLowerCase();
	}

	/**
	 * The format is fixed in this stub, giving §eZombie Spawner for Zombie. SilkSpawners takes its
	 * spawner name format from its messages file.
	 */
	public String getCustomSpawnerName(String creatureName) {
		return "§e" + creatureName + " Spawner";
	}
}
