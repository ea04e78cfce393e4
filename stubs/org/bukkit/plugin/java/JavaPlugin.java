// Stand-in for the Bukkit server API: a plug-in, loaded by the server, with its config file.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	private final Server server = Bukkit.getServer();
	private final File file = new File(server.getPluginFolder(), "config.yml");
	private FileConfiguration config;

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public FileConfiguration getConfig() {
		if (config == null)
			reloadConfig();
		return config;
	}

	public void reloadConfig() {
		// Bukkit skips defaults when no bundled config.yml exists; here a null stream makes this
		// fail.
		try (Reader bundled = new InputStreamReader(getClass().getResourceAsStream("/config.yml"), StandardCharsets.UTF_8)) {
			FileConfiguration defaults = FileConfiguration.load(bundled, null);
			if (!file.exists())
				config = new FileConfiguration(null, defaults);
			else
				try (Reader in = Files.newBufferedReader(file.toPath())) {
					config = FileConfiguration.load(in, defaults);
				}
		} catch (IOException e) {
			// Bukkit logs read errors instead of throwing.
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
