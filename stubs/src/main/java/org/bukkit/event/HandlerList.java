// Stand-in for the Bukkit API (not the real one): drops a listener's handlers from the server's plugin manager.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {
	public static void unregisterAll(Listener listener) {
		Bukkit.getServer().getPluginManager().unregisterEvents(listener);
	}
}
