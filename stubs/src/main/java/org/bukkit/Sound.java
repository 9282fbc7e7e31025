// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit;

public enum Sound {
	BLOCK_NOTE_BLOCK_XYLOPHONE
}
