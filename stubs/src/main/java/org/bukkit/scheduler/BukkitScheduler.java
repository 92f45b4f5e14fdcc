/* Stand-in for Bukkit's BukkitScheduler: delayed tasks run as the server ticks. */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private long currentTick;

	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		tasks.put(task, currentTick + delay);
	}

	/** One server tick: runs the tasks now due; true while tasks are still waiting. */
	public boolean tick() {
		currentTick++;
		for (Entry<Runnable, Long> task : new ArrayList<>(tasks.entrySet())) {
			if (task.getValue() <= currentTick) {
				tasks.remove(task.getKey());
				task.getKey().run();
			}
		}
		return !tasks.isEmpty();
	}
}
