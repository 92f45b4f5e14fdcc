/* Stand-in for Bukkit's Player: level, hand, permissions, open inventory; what it is sent is shown. */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player {

	private final String name;
	private final Location location;
	private final UUID id = UUID.randomUUID();
	/** The permission nodes granted to this player. */
	public final Set<String> permissions = new HashSet<>();
	private int level;
	private boolean sneaking;
	private ItemStack hand = new ItemStack(Material.AIR);
	private Inventory openInventory;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
	}

	public UUID getUniqueId() {
		return id;
	}

	public Location getLocation() {
		return location;
	}

	/**
	 * Only nodes in this set count; Bukkit also grants unset nodes by their default, as for
	 * operators.
	 */
	public boolean hasPermission(String node) {
		return permissions.contains(node);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
		Bukkit.getServer().show(name + " has level " + level);
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public ItemStack getItemInHand() {
		return hand;
	}

	public void setItemInHand(ItemStack hand) {
		this.hand = hand;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		Bukkit.getServer().show(name + " opens " + inventory);
	}

	public void closeInventory() {
		if (openInventory != null) {
			Bukkit.getServer().show(name + " closes \"" + openInventory.getTitle() + "\"");
		}
		openInventory = null;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().show(name + " is sent: " + message);
	}

	/**
	 * Location, volume and pitch are ignored here; Bukkit plays the sound with them.
	 */
	public void playSound(Location location, Sound sound, float volume, float pitch) {
		Bukkit.getServer().show(name + " hears " + sound);
	}
}
