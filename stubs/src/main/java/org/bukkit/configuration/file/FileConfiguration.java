/*
 * Stand-in for Bukkit's YAML configuration, read and written with SnakeYAML. Paths are dotted; a value
 * in the file wins over the default; keys keep file order.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	/** Every path, sections included (as empty maps), to its value. */
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private final String prefix;
	private boolean copyDefaults;

	private FileConfiguration(Map<String, Object> values, Map<String, Object> defaults, String prefix) {
		this.values = values;
		this.defaults = defaults;
		this.prefix = prefix;
	}

	/**
	 * Bukkit has no such static loader; here a file that does not exist just leaves the values
	 * empty, so only the defaults apply.
	 */
	public static FileConfiguration load(File file, InputStream defaults) throws IOException {
		Map<String, Object> values = new LinkedHashMap<>();
		if (file.exists()) {
			try (InputStream in = Files.newInputStream(file.toPath())) {
				flatten(new Yaml().load(in), "", values);
			}
		}
		return new FileConfiguration(values, flatten(new Yaml().load(defaults), "", new LinkedHashMap<>()), "");
	}

	private static Map<String, Object> flatten(Object tree, String prefix, Map<String, Object> flat) {
		if (tree instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) tree).entrySet()) {
				String path = prefix + entry.getKey();
				flat.put(path, entry.getValue() instanceof Map ? new LinkedHashMap<>() : entry.getValue());
				flatten(entry.getValue(), path + ".", flat);
			}
		}
		return flat;
	}

	private Map<String, Object> merged() {
		Map<String, Object> merged = new LinkedHashMap<>(defaults);
		merged.putAll(values);
		return merged;
	}

	private Object get(String path) {
		path = prefix + path;
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null || value instanceof Map ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public FileConfiguration getConfigurationSection(String path) {
		return get(path) instanceof Map ? new FileConfiguration(values, defaults, prefix + path + ".") : null;
	}

	/** The keys of this section, or with deep every path below it, relative to it. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		// Default paths are always listed here, while Bukkit lists them only when copyDefaults is
		// on.
		for (String path : merged().keySet()) {
			if (path.startsWith(prefix) && (deep || !path.substring(prefix.length()).contains("."))) {
				keys.add(path.substring(prefix.length()));
			}
		}
		return keys;
	}

	/**
	 * Returns the configuration itself, not a separate options object as in Bukkit.
	 */
	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		return this;
	}

	@SuppressWarnings("unchecked")
	public void save(File file) throws IOException {
		Map<String, Object> tree = new LinkedHashMap<>();
		for (Map.Entry<String, Object> entry : (copyDefaults ? merged() : values).entrySet()) {
			Map<String, Object> node = tree;
			String[] keys = entry.getKey().split("\\.");
			for (int i = 0; i < keys.length - 1; i++) {
				node = (Map<String, Object>) node.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
			}
			node.putIfAbsent(keys[keys.length - 1], entry.getValue() instanceof Map ? new LinkedHashMap<>() : entry.getValue());
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(tree, out);
		}
	}
}
