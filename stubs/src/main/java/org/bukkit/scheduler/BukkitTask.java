// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit.scheduler;

/**
 * A task waiting for its tick, to run on the server thread or on a thread of its own.
 */
public class BukkitTask {

	public final Runnable task;
	public final long tick;
	public final boolean async;

	public BukkitTask(Runnable task, long tick, boolean async) {
		this.task = task;
		this.tick = tick;
		this.async = async;
	}
}
