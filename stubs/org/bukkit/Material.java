// Stand-in for the Bukkit server API: the materials that the config and the console use.
package org.bukkit;

public enum Material {
	/**
	 * Only four of Bukkit's materials.
	 */
	COMPASS, STONE, DIRT, DIAMOND;

	public static Material getMaterial(String name) {
		for (Material m : values())
			if (m.name().equals(name))
				return m;
		return null;
	}
}
