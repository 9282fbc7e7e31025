// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit.event.player;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Fired before an item takes vanilla wear; the server applies the damage unless it is cancelled.
 */
public class PlayerItemDamageEvent extends Event {

	private final ItemStack item;
	private int damage;
	private boolean cancelled;

	public PlayerItemDamageEvent(ItemStack item, int damage) {
		this.item = item;
		this.damage = damage;
	}

	public ItemStack getItem() {
		return item;
	}

	public int getDamage() {
		return damage;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
