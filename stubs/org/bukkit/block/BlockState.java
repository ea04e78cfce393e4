// Stand-in for the Bukkit server API: what stands in a block.
package org.bukkit.block;

public class BlockState {
}
