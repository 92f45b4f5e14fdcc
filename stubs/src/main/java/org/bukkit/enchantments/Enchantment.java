/* Stand-in for Bukkit's Enchantment: the two the plugin uses. */
package org.bukkit.enchantments;

public enum Enchantment {
	ARROW_INFINITE, SILK_TOUCH
}
