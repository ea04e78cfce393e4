// Stand-in for the Bukkit server API: a class whose event handlers are registered.
package org.bukkit.event;

public interface Listener {
}
