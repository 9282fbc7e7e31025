// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit.command;

/**
 * Whoever can send a command and receive messages: the console or a player.
 */
public interface CommandSender {

	void sendMessage(String message);
}
