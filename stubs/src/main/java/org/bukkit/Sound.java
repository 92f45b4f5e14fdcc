/* Stand-in for Bukkit's Sound, 1.12 names. */
package org.bukkit;

public enum Sound {
	ENTITY_PLAYER_LEVELUP
}
