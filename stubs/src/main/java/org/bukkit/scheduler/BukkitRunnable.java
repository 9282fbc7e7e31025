// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

	public BukkitTask runTaskLater(Plugin plugin, long delay) {
		return Bukkit.getServer().schedule(this, delay, false);
	}

	public BukkitTask runTaskLaterAsynchronously(Plugin plugin, long delay) {
		return Bukkit.getServer().schedule(this, delay, true);
	}
}
