// Stand-in for the Bukkit server API: a section of a config, its values under dotted paths.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public ConfigurationSection(Map<?, ?> values) {
		if (values != null)
			values.forEach((k, v) -> this.values.put(k.toString(), v instanceof Map ? new ConfigurationSection((Map<?, ?>) v) : v));
	}

	protected Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<>();
		values.forEach((k, v) -> map.put(k, v instanceof ConfigurationSection ? ((ConfigurationSection) v).toMap() : v));
		return map;
	}

	public Object get(String path) {
		Object value = this;
		for (String key : path.split("\\."))
			value = value instanceof ConfigurationSection ? ((ConfigurationSection) value).values.get(key) : null;
		return value;
	}

	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		ConfigurationSection section = this;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = section.values.get(keys[i]);
			if (!(child instanceof ConfigurationSection)) {
				if (value == null)
					return;
				section.values.put(keys[i], child = new ConfigurationSection(null));
			}
			section = (ConfigurationSection) child;
		}
		if (value == null)
			section.values.remove(keys[keys.length - 1]);
		else
			section.values.put(keys[keys.length - 1], value);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	/**
	 * deep is ignored and only this section's own keys are given; Bukkit, when deep is true, also
	 * lists nested paths such as hubs.a.
	 */
	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(values.keySet());
	}
}
