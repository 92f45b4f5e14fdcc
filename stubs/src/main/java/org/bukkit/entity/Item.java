/* Stand-in for Bukkit's Item: an item stack dropped in the world. */
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item {

	private final Location location;
	private final ItemStack stack;
	private int pickupDelay;

	public Item(Location location, ItemStack stack) {
		this.location = location;
		this.stack = stack;
	}

	public Location getLocation() {
		return location;
	}

	public ItemStack getItemStack() {
		return stack;
	}

	public int getPickupDelay() {
		return pickupDelay;
	}

	/**
	 * The stub only stores the value. In Bukkit it delays pickup by that many ticks.
	 */
	public void setPickupDelay(int pickupDelay) {
		this.pickupDelay = pickupDelay;
	}

	public void remove() {
		if (location.getWorld().getEntities().remove(this)) {
			Bukkit.getServer().show("removed at " + location + ": " + stack);
		}
	}
}
