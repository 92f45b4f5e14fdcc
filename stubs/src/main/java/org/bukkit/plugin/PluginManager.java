/* Stand-in for Bukkit's PluginManager: enabled plugins, and events passed to @EventHandler methods by priority. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {

	private final List<Plugin> plugins = new ArrayList<>();
	private final List<Entry<Listener, Method>> handlers = new ArrayList<>();

	public Plugin getPlugin(String name) {
		for (Plugin plugin : plugins) {
			if (plugin.getDescription().getName().equals(name)) {
				return plugin;
			}
		}
		return null;
	}

	public void enablePlugin(Plugin plugin) {
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void disablePlugins() {
		for (Plugin plugin : plugins) {
			plugin.onDisable();
		}
	}

	/**
	 * The plugin argument is ignored here; Bukkit files handlers under it so they are dropped when
	 * it is disabled.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				method.setAccessible(true);
				handlers.add(new SimpleEntry<>(listener, method));
			}
		}
		handlers.sort((a, b) -> a.getValue().getAnnotation(EventHandler.class).priority()
				.compareTo(b.getValue().getAnnotation(EventHandler.class).priority()));
	}

	/** Passes the event to each handler that takes it, then shows whether it ended cancelled. */
	public void callEvent(Event event) {
		for (Entry<Listener, Method> handler : handlers) {
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
			}
		}
		// Printing the outcome happens only in this stub; Bukkit's callEvent reports nothing.
		Bukkit.getServer().show(event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " not cancelled"));
	}
}
