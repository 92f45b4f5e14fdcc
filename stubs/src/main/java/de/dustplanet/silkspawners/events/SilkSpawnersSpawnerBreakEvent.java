/* Stand-in for SilkSpawners' event fired before it drops a spawner broken with Silk Touch. */
package de.dustplanet.silkspawners.events;

import org.bukkit.event.Event;

public class SilkSpawnersSpawnerBreakEvent extends Event {
}
