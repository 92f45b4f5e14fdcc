/* Stand-in for Bukkit's EventPriority: handlers run from LOWEST to HIGHEST. */
package org.bukkit.event;

public enum EventPriority {
	LOWEST, NORMAL, HIGHEST
}
