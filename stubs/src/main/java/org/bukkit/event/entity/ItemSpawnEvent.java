/* Stand-in for Bukkit's ItemSpawnEvent. */
package org.bukkit.event.entity;

import org.bukkit.entity.Item;
import org.bukkit.event.Event;

public class ItemSpawnEvent extends Event {

	private final Item item;

	/**
	 * Bukkit's event also gives a location.
	 */
	public ItemSpawnEvent(Item item) {
		this.item = item;
	}

	public Item getEntity() {
		return item;
	}
}
