// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit;

public enum ChatColor {
	AQUA('b'), GOLD('6'), GREEN('a'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/**
	 * Turns the given character, when a colour or format code follows it, into the section sign.
	 */
	public static String translateAlternateColorCodes(char alternate, String text) {
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(alternate)) + "(?=[0-9A-FK-ORa-fk-or])",
				"\u00a7");
	}
}
