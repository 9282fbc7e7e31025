// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit.inventory;

/**
 * The recipe that a crafting grid matches; the stand-in keeps nothing of it.
 */
public class Recipe {
}
