// Stand-in for the Bukkit server API: a config read from and written to YAML, falling back to its defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	private final FileConfiguration defaults;

	public FileConfiguration(Map<?, ?> values, FileConfiguration defaults) {
		super(values);
		this.defaults = defaults;
	}

	public static FileConfiguration load(Reader in, FileConfiguration defaults) {
		return new FileConfiguration(new Yaml().load(in), defaults);
	}

	public Object get(String path) {
		Object value = super.get(path);
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public FileConfiguration options() {
		return this;
	}

	/**
	 * Copies the missing top-level keys at once, while Bukkit's copyDefaults only sets an option
	 * and returns the options.
	 */
	public void copyDefaults(boolean copy) {
		if (copy)
			for (String key : defaults.getKeys(false))
				if (super.get(key) == null)
					set(key, defaults.get(key));
	}

	public void save(File file) throws IOException {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(toMap(), out);
		}
	}
}
