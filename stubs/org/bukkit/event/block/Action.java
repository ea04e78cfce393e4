// Stand-in for the Bukkit server API: how a player clicks.
package org.bukkit.event.block;

public enum Action {
	/**
	 * Only two of Bukkit's actions.
	 */
	RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
