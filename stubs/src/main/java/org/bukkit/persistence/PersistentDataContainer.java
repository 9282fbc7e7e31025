// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit.persistence;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.NamespacedKey;

/**
 * Values kept on an item's meta by key and type.
 */
public class PersistentDataContainer {

	private final Map<NamespacedKey, Object> values = new HashMap<>();

	public <Z> void set(NamespacedKey key, PersistentDataType<Z> type, Z value) {
		values.put(key, type.copyOf(value));
	}

	public <Z> boolean has(NamespacedKey key, PersistentDataType<Z> type) {
		return type.copyOf(values.get(key)) != null;
	}

	public <Z> Z get(NamespacedKey key, PersistentDataType<Z> type) {
		return type.copyOf(values.get(key));
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	/**
	 * Stored values are never changed in place, so the copy may share them.
	 */
	public void copyFrom(PersistentDataContainer other) {
		values.putAll(other.values);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PersistentDataContainer))
			return false;
		Map<NamespacedKey, Object> others = ((PersistentDataContainer) o).values;
		return values.keySet().equals(others.keySet())
				&& values.keySet().stream().allMatch(key -> Objects.deepEquals(values.get(key), others.get(key)));
	}

	@Override
	public int hashCode() {
		return values.keySet().hashCode();
	}
}
