/* Stand-in for Bukkit's World: its blocks and its dropped items. */
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {

	private final Map<String, Block> blocks = new LinkedHashMap<>();
	private final List<Item> items = new ArrayList<>();

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
	}

	public Collection<Block> getBlocks() {
		return blocks.values();
	}

	/** The dropped items still in the world, oldest first. */
	public List<Item> getEntities() {
		return items;
	}

	public Item dropItemNaturally(Location location, ItemStack stack) {
		Item item = new Item(location, stack);
		items.add(item);
		Bukkit.getServer().show("drop at " + location + ": " + stack);
		return item;
	}
}
