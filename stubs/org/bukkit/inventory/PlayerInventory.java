// Stand-in for the Bukkit server API: a player's inventory slots.
package org.bukkit.inventory;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	public void clear() {
		java.util.Arrays.fill(slots, null);
	}

	public int getSize() {
		return slots.length;
	}
}
