// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit.persistence;

/**
 * The Java type of a stored value; arrays are copied in and out.
 */
public final class PersistentDataType<Z> {

	public static final PersistentDataType<Double> DOUBLE = new PersistentDataType<>(Double.class);
	public static final PersistentDataType<int[]> INTEGER_ARRAY = new PersistentDataType<>(int[].class);

	private final Class<Z> type;

	private PersistentDataType(Class<Z> type) {
		this.type = type;
	}

	/**
	 * A copy of the value when it is of this type, else null.
	 */
	Z copyOf(Object value) {
		if (!type.isInstance(value))
			return null;
		return type.cast(value instanceof int[] ? ((int[]) value).clone() : value);
	}
}
