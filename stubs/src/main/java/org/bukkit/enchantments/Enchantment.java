// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit.enchantments;

public enum Enchantment {
	DAMAGE_ALL, ARROW_DAMAGE, SWEEPING_EDGE, PROTECTION_ENVIRONMENTAL, PROTECTION_EXPLOSIONS, PROTECTION_PROJECTILE,
	PROTECTION_FIRE, PROTECTION_FALL
}
