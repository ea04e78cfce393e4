// Stand-in for the Bukkit server API: the static way to the running server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static World getWorld(String name) {
		// An unknown name creates a world here; Bukkit returns null.
		return server.worlds.computeIfAbsent(name, World::new);
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.online;
	}

	public static Server getScheduler() {
		return server;
	}
}
