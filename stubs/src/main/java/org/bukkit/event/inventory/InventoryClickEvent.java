/* Stand-in for Bukkit's InventoryClickEvent: a click on a raw slot of the view; past the top inventory it is the
 * player's own, rows 9-35 first and then the hotbar 0-8, and getSlot is relative to the clicked inventory. */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends Event {

	private final Player who;
	private final Inventory inventory;
	private final int rawSlot, slot;

	public InventoryClickEvent(Player who, Inventory inventory, int rawSlot) {
		this.who = who;
		this.inventory = inventory;
		this.rawSlot = rawSlot;
		int bottom = rawSlot - inventory.getSize();
		slot = bottom < 0 ? rawSlot : bottom < 27 ? bottom + 9 : bottom - 27;
	}

	public Player getWhoClicked() {
		return who;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public int getSlot() {
		return slot;
	}
}
