// Stand-in for the Bukkit server API: a player, what they may do, where they stand and what they hold.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private Collection<String> permissions;
	private Location location;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPermissions(Collection<String> permissions) {
		this.permissions = permissions;
	}

	public boolean hasPermission(String permission) {
		// * grants everything here; Bukkit has no built-in * wildcard.
		return permissions.contains("*") || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public boolean teleport(Location location) {
		this.location = location;
		System.out.println(name + " teleported to " + location);
		// Always succeeds, where Bukkit returns false when a teleport is cancelled.
		return true;
	}

	public void kickPlayer(String reason) {
		System.out.println(name + " was kicked: " + reason);
		Bukkit.getServer().quit(this);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}
}
