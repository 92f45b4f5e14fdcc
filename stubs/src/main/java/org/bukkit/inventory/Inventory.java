/* Stand-in for Bukkit's Inventory: titled slots of item stacks. */
package org.bukkit.inventory;

/**
 * This is a plain class here, whereas Bukkit's Inventory is an interface.
 */
public class Inventory {

	private final ItemStack[] items;
	private final String title;

	public Inventory(int size, String title) {
		items = new ItemStack[size];
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	@Override
	public String toString() {
		StringBuilder shown = new StringBuilder("\"" + title + "\"");
		for (int slot = 0; slot < items.length; slot++) {
			if (items[slot] != null) {
				shown.append("\n  slot ").append(slot).append(": ").append(items[slot]);
			}
		}
		return shown.toString();
	}
}
