/* Stand-in for SilkSpawners' event fired before it sets a placed spawner's mob. */
package de.dustplanet.silkspawners.events;

import org.bukkit.event.Event;

public class SilkSpawnersSpawnerPlaceEvent extends Event {
}
