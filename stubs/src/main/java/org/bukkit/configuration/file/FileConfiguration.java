// Stand-in for Bukkit's FileConfiguration: config.yml, whose dotted paths are nested YAML sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values;
	private final Map<String, Object> defaults = new LinkedHashMap<>();
	private boolean copyDefaults;

	/** Reads the file where it exists. */
	public FileConfiguration(File file) throws IOException {
		this.file = file;
		// A file whose top level is not a mapping throws ClassCastException here, while Bukkit's
		// loader logs the error and goes on with an empty configuration.
		Map<String, Object> read = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
		values = read == null ? new LinkedHashMap<>() : read;
	}

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	public void addDefault(String path, Object value) {
		defaults.put(path, value);
	}

	/** The value at the path, else its default. */
	public String getString(String path) {
		Object value = get(path);
		if (value == null) {
			value = defaults.get(path);
		}
		return value == null ? null : value.toString();
	}

	/** Writes the file, with the missing defaults when copyDefaults is on. */
	@SuppressWarnings("unchecked")
	public void save() throws IOException {
		for (Map.Entry<String, Object> entry : defaults.entrySet()) {
			if (copyDefaults && get(entry.getKey()) == null) {
				Map<String, Object> section = values;
				String[] keys = entry.getKey().split("\\.");
				for (int i = 0; i < keys.length - 1; i++) {
					section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
				}
				section.put(keys[keys.length - 1], entry.getValue());
			}
		}
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml(options).dump(values));
	}

	private Object get(String path) {
		Object node = values;
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}
}
