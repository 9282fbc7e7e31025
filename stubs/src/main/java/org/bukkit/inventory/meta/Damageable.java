// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit.inventory.meta;

/**
 * The vanilla wear of an item; ItemMeta carries it for every item.
 */
public class Damageable {

	private int damage;

	public int getDamage() {
		return damage;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}
}
