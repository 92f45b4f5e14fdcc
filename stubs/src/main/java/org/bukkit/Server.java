/* Stand-in for Bukkit's Server: its scheduler, plugins and services, and what players and the console see. */
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final StringBuilder output = new StringBuilder();

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	/** One line of what a player or the console would see. */
	public void show(String line) {
		output.append(line).append('\n');
	}

	/** Everything shown since the last call. */
	public String flush() {
		String shown = output.toString();
		output.setLength(0);
		return shown;
	}
}
