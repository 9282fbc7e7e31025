// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

/**
 * A key owned by a plug-in: the plug-in's name in lower case, then the key.
 */
public final class NamespacedKey {

	private final String name;

	public NamespacedKey(Plugin plugin, String key) {
		name = plugin.getDescription().getName().toLowerCase(Locale.ROOT) + ":" + key.toLowerCase(Locale.ROOT);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NamespacedKey && ((NamespacedKey) o).name.equals(name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
