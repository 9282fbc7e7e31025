/*
 * Builds a lookup table of template item stacks, one per weapon, armour piece and tool material,
 * each carrying default attack, protection or range values plus a durability pair. The values come
 * from Data fields as they stand when initialize runs. The config readers pull values from
 * Main.config and fall back to the supplied default, with a yellow/red console warning, when a
 * value is missing or out of bounds. Combat helpers work out crits and sweeping damage. check
 * schedules an asynchronous fetch and hands the first token of the response to a callback.
 */
package mc.balzarian.superiorpvp;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Utils {

	/**
	 * Template stacks keyed by material. Netherite items and the warped fungus rod are present
	 * only when the running server's Material enum defines them, so lookups must allow for a
	 * missing key.
	 */
	public static Map<Material, ItemStack> map = new HashMap<>();

	/**
	 * Rebuilds the table from the current Data values, so it should be called again after those
	 * values change.
	 */
	public static void initialize() {
		// Clearing first makes repeated calls a full rebuild instead of a merge that could keep
		// stale templates.
		map.clear();

		// m is assigned inside each put's key argument. Java evaluates that argument before the
		// value expression, so new ItemStack(m) in the same call already sees the new material.
		Material m;
		// Swords get the attack attribute first, then a durability pair. Index 0 of each item-tier
		// durability array belongs to the sword; tools use indexes 1 to 4 further down.
		map.put(m = Material.WOODEN_SWORD, Data.writeDurability(Data.writeDefaultAttack(new ItemStack(m), Data.wooden_sword),
				duplicateAt(Data.durability_item_wooden, 0)));
		map.put(m = Material.STONE_SWORD, Data.writeDurability(Data.writeDefaultAttack(new ItemStack(m), Data.stone_sword),
				duplicateAt(Data.durability_item_stone, 0)));
		map.put(m = Material.GOLDEN_SWORD, Data.writeDurability(Data.writeDefaultAttack(new ItemStack(m), Data.golden_sword),
				duplicateAt(Data.durability_item_gold, 0)));
		map.put(m = Material.IRON_SWORD, Data.writeDurability(Data.writeDefaultAttack(new ItemStack(m), Data.iron_sword),
				duplicateAt(Data.durability_item_iron, 0)));
		map.put(m = Material.DIAMOND_SWORD, Data.writeDurability(Data.writeDefaultAttack(new ItemStack(m), Data.diamond_sword),
				duplicateAt(Data.durability_item_diamond, 0)));
		// Looked up by name so this still runs where the enum lacks the constant; a null result
		// simply leaves the entry out.
		m = getMaterial("NETHERITE_SWORD");
		if (m != null)
			map.put(m, Data.writeDurability(Data.writeDefaultAttack(new ItemStack(m), Data.netherite_sword),
					duplicateAt(Data.durability_item_netherite, 0)));

		// Armour pieces use index 0 for helmets, 1 for chestplates, 2 for leggings and 3 for
		// boots, in both the piece arrays and the durability arrays. This is the same order
		// getIntList returns.
		map.put(m = Material.LEATHER_HELMET, Data.writeDurability(Data.writeDefaultProtection(new ItemStack(m),
				Data.leather_armor, Data.leather_piece[0], Data.leather_amount), duplicateAt(Data.durability_armor_leather, 0)));
		map.put(m = Material.CHAINMAIL_HELMET, Data.writeDurability(
				Data.writeDefaultProtection(new ItemStack(m), Data.chain_armor, Data.chain_piece[0], Data.chain_amount),
				duplicateAt(Data.durability_armor_chainmail, 0)));
		map.put(m = Material.GOLDEN_HELMET, Data.writeDurability(Data.writeDefaultProtection(new ItemStack(m),
				Data.golden_armor, Data.golden_piece[0], Data.golden_amount), duplicateAt(Data.durability_armor_golden, 0)));
		map.put(m = Material.IRON_HELMET, Data.writeDurability(
				Data.writeDefaultProtection(new ItemStack(m), Data.iron_armor, Data.iron_piece[0], Data.iron_amount),
				duplicateAt(Data.durability_armor_iron, 0)));
		map.put(m = Material.DIAMOND_HELMET, Data.writeDurability(Data.writeDefaultProtection(new ItemStack(m),
				Data.diamond_armor, Data.diamond_piece[0], Data.diamond_amount), duplicateAt(Data.durability_armor_diamond, 0)));
		m = getMaterial("NETHERITE_HELMET");
		if (m != null)
			map.put(m,
					Data.writeDurability(Data.writeDefaultProtection(new ItemStack(m), Data.netherite_armor, Data.netherite_piece[0],
							Data.netherite_amount), duplicateAt(Data.durability_armor_netherite, 0)));

		// Chestplates: index 1 in every piece and durability array of their tier.
		map.put(m = Material.LEATHER_CHESTPLATE, Data.writeDurability(Data.writeDefaultProtection(new ItemStack(m),
				Data.leather_armor, Data.leather_piece[1], Data.leather_amount), duplicateAt(Data.durability_armor_leather, 1)));
		map.put(m = Material.CHAINMAIL_CHESTPLATE, Data.writeDurability(
				Data.writeDefaultProtection(new ItemStack(m), Data.chain_armor, Data.chain_piece[1], Data.chain_amount),
				duplicateAt(Data.durability_armor_chainmail, 1)));
		map.put(m = Material.GOLDEN_CHESTPLATE, Data.writeDurability(Data.writeDefaultProtection(new ItemStack(m),
				Data.golden_armor, Data.golden_piece[1], Data.golden_amount), duplicateAt(Data.durability_armor_golden, 1)));
		map.put(m = Material.IRON_CHESTPLATE, Data.writeDurability(
				Data.writeDefaultProtection(new ItemStack(m), Data.iron_armor, Data.iron_piece[1], Data.iron_amount),
				duplicateAt(Data.durability_armor_iron, 1)));
		map.put(m = Material.DIAMOND_CHESTPLATE, Data.writeDurability(Data.writeDefaultProtection(new ItemStack(m),
				Data.diamond_armor, Data.diamond_piece[1], Data.diamond_amount), duplicateAt(Data.durability_armor_diamond, 1)));
		m = getMaterial("NETHERITE_CHESTPLATE");
		if (m != null)
			map.put(m,
					Data.writeDurability(Data.writeDefaultProtection(new ItemStack(m), Data.netherite_armor, Data.netherite_piece[1],
							Data.netherite_amount), duplicateAt(Data.durability_armor_netherite, 1)));

		// Leggings: index 2 in every piece and durability array of their tier.
		map.put(m = Material.LEATHER_LEGGINGS, Data.writeDurability(Data.writeDefaultProtection(new ItemStack(m),
				Data.leather_armor, Data.leather_piece[2], Data.leather_amount), duplicateAt(Data.durability_armor_leather, 2)));
		map.put(m = Material.CHAINMAIL_LEGGINGS, Data.writeDurability(
				Data.writeDefaultProtection(new ItemStack(m), Data.chain_armor, Data.chain_piece[2], Data.chain_amount),
				duplicateAt(Data.durability_armor_chainmail, 2)));
		map.put(m = Material.GOLDEN_LEGGINGS, Data.writeDurability(Data.writeDefaultProtection(new ItemStack(m),
				Data.golden_armor, Data.golden_piece[2], Data.golden_amount), duplicateAt(Data.durability_armor_golden, 2)));
		map.put(m = Material.IRON_LEGGINGS, Data.writeDurability(
				Data.writeDefaultProtection(new ItemStack(m), Data.iron_armor, Data.iron_piece[2], Data.iron_amount),
				duplicateAt(Data.durability_armor_iron, 2)));
		map.put(m = Material.DIAMOND_LEGGINGS, Data.writeDurability(Data.writeDefaultProtection(new ItemStack(m),
				Data.diamond_armor, Data.diamond_piece[2], Data.diamond_amount), duplicateAt(Data.durability_armor_diamond, 2)));
		m = getMaterial("NETHERITE_LEGGINGS");
		if (m != null)
			map.put(m,
					Data.writeDurability(Data.writeDefaultProtection(new ItemStack(m), Data.netherite_armor, Data.netherite_piece[2],
							Data.netherite_amount), duplicateAt(Data.durability_armor_netherite, 2)));

		// Boots: index 3, the last slot of the four-element armour arrays.
		map.put(m = Material.LEATHER_BOOTS, Data.writeDurability(Data.writeDefaultProtection(new ItemStack(m), Data.leather_armor,
				Data.leather_piece[3], Data.leather_amount), duplicateAt(Data.durability_armor_leather, 3)));
		map.put(m = Material.CHAINMAIL_BOOTS, Data.writeDurability(
				Data.writeDefaultProtection(new ItemStack(m), Data.chain_armor, Data.chain_piece[3], Data.chain_amount),
				duplicateAt(Data.durability_armor_chainmail, 3)));
		map.put(m = Material.GOLDEN_BOOTS, Data.writeDurability(Data.writeDefaultProtection(new ItemStack(m), Data.golden_armor,
				Data.golden_piece[3], Data.golden_amount), duplicateAt(Data.durability_armor_golden, 3)));
		map.put(m = Material.IRON_BOOTS,
				Data.writeDurability(Data.writeDefaultProtection(new ItemStack(m), Data.iron_armor, Data.iron_piece[3], Data.iron_amount),
						duplicateAt(Data.durability_armor_iron, 3)));
		map.put(m = Material.DIAMOND_BOOTS, Data.writeDurability(Data.writeDefaultProtection(new ItemStack(m), Data.diamond_armor,
				Data.diamond_piece[3], Data.diamond_amount), duplicateAt(Data.durability_armor_diamond, 3)));
		m = getMaterial("NETHERITE_BOOTS");
		if (m != null)
			map.put(m, Data.writeDurability(
					Data.writeDefaultProtection(new ItemStack(m), Data.netherite_armor, Data.netherite_piece[3], Data.netherite_amount),
					duplicateAt(Data.durability_armor_netherite, 3)));

		// Tools carry only durability. Pickaxe, axe, shovel and hoe take indexes 1, 2, 3 and 4 of
		// their tier array.
		map.put(m = Material.WOODEN_PICKAXE, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_wooden, 1)));
		map.put(m = Material.WOODEN_AXE, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_wooden, 2)));
		map.put(m = Material.WOODEN_SHOVEL, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_wooden, 3)));
		map.put(m = Material.WOODEN_HOE, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_wooden, 4)));
		map.put(m = Material.STONE_PICKAXE, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_stone, 1)));
		map.put(m = Material.STONE_AXE, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_stone, 2)));
		map.put(m = Material.STONE_SHOVEL, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_stone, 3)));
		map.put(m = Material.STONE_HOE, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_stone, 4)));
		map.put(m = Material.GOLDEN_PICKAXE, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_gold, 1)));
		map.put(m = Material.GOLDEN_AXE, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_gold, 2)));
		map.put(m = Material.GOLDEN_SHOVEL, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_gold, 3)));
		map.put(m = Material.GOLDEN_HOE, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_gold, 4)));
		map.put(m = Material.IRON_PICKAXE, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_iron, 1)));
		map.put(m = Material.IRON_AXE, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_iron, 2)));
		map.put(m = Material.IRON_SHOVEL, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_iron, 3)));
		map.put(m = Material.IRON_HOE, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_iron, 4)));
		map.put(m = Material.DIAMOND_PICKAXE, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_diamond, 1)));
		map.put(m = Material.DIAMOND_AXE, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_diamond, 2)));
		map.put(m = Material.DIAMOND_SHOVEL, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_diamond, 3)));
		map.put(m = Material.DIAMOND_HOE, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_diamond, 4)));
		m = getMaterial("NETHERITE_PICKAXE");
		if (m != null)
			map.put(m, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_netherite, 1)));
		m = getMaterial("NETHERITE_AXE");
		if (m != null)
			map.put(m, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_netherite, 2)));
		m = getMaterial("NETHERITE_SHOVEL");
		if (m != null)
			map.put(m, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_netherite, 3)));
		m = getMaterial("NETHERITE_HOE");
		if (m != null)
			map.put(m, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_item_netherite, 4)));

		// The bow alone also gets a range attribute. durability_other is indexed 0 to 10 in the
		// order of these puts, and index 8 stays tied to the warped fungus rod even when that
		// material is missing.
		map.put(m = Material.BOW,
				Data.writeDurability(Data.writeDefaultRange(new ItemStack(m), Data.bow), duplicateAt(Data.durability_other, 0)));
		map.put(m = Material.CROSSBOW, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_other, 1)));
		map.put(m = Material.TRIDENT, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_other, 2)));
		map.put(m = Material.SHIELD, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_other, 3)));
		map.put(m = Material.ELYTRA, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_other, 4)));
		map.put(m = Material.TURTLE_HELMET, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_other, 5)));
		map.put(m = Material.FISHING_ROD, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_other, 6)));
		map.put(m = Material.CARROT_ON_A_STICK, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_other, 7)));
		m = getMaterial("WARPED_FUNGUS_ON_A_STICK");
		if (m != null)
			map.put(m, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_other, 8)));
		map.put(m = Material.SHEARS, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_other, 9)));
		map.put(m = Material.FLINT_AND_STEEL, Data.writeDurability(new ItemStack(m), duplicateAt(Data.durability_other, 10)));
	}

	/**
	 * Treats the hit as critical when the player is falling faster than 0.08 downward and not
	 * sprinting. A Y velocity of -0.3 while walking gives true; -0.05 gives false.
	 */
	public static boolean isCritical(Player player) {
		if (player.getVelocity().getY() < -0.08 && !player.isSprinting())
			return true;
		return false;
	}

	/**
	 * With no item or no Sweeping Edge this returns the constant 1.0, not a share of damage.
	 * Levels 1, 2 and 3 scale damage by 0.5, 0.67 and 0.75 (10 becomes 5.0, 6.7, 7.5). Any other
	 * level returns damage unchanged.
	 */
	public static double sweeping(Player player, double damage) {
		ItemStack item = player.getInventory().getItemInMainHand();
		if (item == null)
			return 1.0;
		if (!item.containsEnchantment(Enchantment.SWEEPING_EDGE))
			return 1.0;
		int level = item.getEnchantmentLevel(Enchantment.SWEEPING_EDGE);
		if (level == 1)
			return damage * 0.5;
		if (level == 2)
			return damage * 0.67;
		if (level == 3)
			return damage * 0.75;
		return damage;
	}

	/**
	 * The error text names the setting in the console warning. A missing, non-string or empty
	 * value yields def.
	 */
	public static String getString(String path, String def, String error) {
		if (!Main.config.isString(path)) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[SuperiorPvp] " + ChatColor.RED
					+ "Could not find value for " + error + ", set to default value!");
			return def;
		}
		String result = Main.config.getString(path);
		if (result.isEmpty()) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[SuperiorPvp] " + ChatColor.RED
					+ "Invalid name for " + error + ", set to default value!");
			return def;
		}
		return result;
	}

	/**
	 * Rejects non-integers and also zero and negatives, so every accepted value is at least 1.
	 */
	public static int getInt(String path, int def, String error) {
		if (!Main.config.isInt(path)) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[SuperiorPvp] " + ChatColor.RED
					+ "Could not find value for " + error + ", set to default value!");
			return def;
		}
		int result = Main.config.getInt(path);
		if (result <= 0) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[SuperiorPvp] " + ChatColor.RED
					+ "Invalid value for " + error + ", set to default value!");
			return def;
		}
		return result;
	}

	/**
	 * The result always has def's length. A list shorter than def falls back entirely, and extra
	 * entries are ignored: def of length 4 with list [5,6,7,8,9] gives {5,6,7,8}.
	 */
	public static int[] getIntArray(String path, int[] def, String error) {
		if (!Main.config.isList(path)) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[SuperiorPvp] " + ChatColor.RED
					+ "Could not find value for " + error + ", set to default value!");
			return def;
		}
		List<Integer> list = Main.config.getIntegerList(path);
		if (list == null || list.size() < def.length) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[SuperiorPvp] " + ChatColor.RED
					+ "Invalid value for " + error + ", set to default value!");
			return def;
		}

		// Cloning only sizes the result; every slot is then overwritten from the list.
		int[] result = def.clone();
		for (int i = 0; i < result.length; i++)
			result[i] = list.get(i);
		return result;
	}

	/**
	 * Values at or below 0.0 fall back to def, like getInt.
	 */
	public static double getDouble(String path, double def, String error) {
		if (!Main.config.isDouble(path)) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[SuperiorPvp] " + ChatColor.RED
					+ "Could not find value for " + error + ", set to default value!");
			return def;
		}
		double result = Main.config.getDouble(path);
		if (result <= 0.0) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[SuperiorPvp] " + ChatColor.RED
					+ "Invalid value for " + error + ", set to default value!");
			return def;
		}
		return result;
	}

	/**
	 * Only the upper bound is checked. A value equal to max is kept, and anything above it returns
	 * def.
	 */
	public static double isInRange(double value, double max, double def, String error) {
		if (value > max) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.YELLOW + "[SuperiorPvp] " + ChatColor.RED
					+ "Value out of range for " + error + ", set to default value!");
			return def;
		}
		return value;
	}

	/**
	 * Builds a two-element pair from one slot: for {10, 20, 30} and index 1 it returns {20, 20}.
	 * An index past the end throws.
	 */
	private static int[] duplicateAt(int[] array, int index) {
		return new int[] { array[index], array[index] };
	}

	/**
	 * Reads Helmet, Chestplate, Leggings and Boots subkeys under path, in the 0 to 3 order the
	 * armour arrays use. Each piece is checked by getInt on its own, so one bad value falls back
	 * alone. def must hold at least four entries.
	 */
	public static int[] getIntList(String path, int[] def, String error) {
		int helm = getInt(path + ".Helmet", def[0], error + " Helmet");
		int chest = getInt(path + ".Chestplate", def[1], error + " Chestplate");
		int legs = getInt(path + ".Leggings", def[2], error + " Leggings");
		int boots = getInt(path + ".Boots", def[3], error + " Boots");
		return new int[] { helm, chest, legs, boots };
	}

	/**
	 * Turns '&' colour codes into Bukkit colour codes, so "&cHi" renders as red text.
	 */
	public static String t(String message) {
		return ChatColor.translateAlternateColorCodes('&', message);
	}

	/**
	 * Boxes each element into a fresh ArrayList in the same order; an empty array gives an empty
	 * list.
	 */
	public static List<Integer> toList(int[] array) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < array.length; i++)
			list.add(array[i]);
		return list;
	}

	/**
	 * Any exception, including the one valueOf throws for an unknown or null name, becomes null,
	 * which callers treat as the material not existing.
	 */
	public static Material getMaterial(String name) {
		try {
			return Material.valueOf(name);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Accepts whatever Double.parseDouble accepts, such as "1e3" or "NaN". Null or unparsable text
	 * returns false instead of throwing.
	 */
	public static boolean isDouble(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Adds 0.005, then truncates through the int cast to keep two decimals. 1.236 becomes 1.241,
	 * then 124, then 1.24; 1.234 becomes 1.23. The cast truncates toward zero, so -1.236 gives
	 * -1.23.
	 */
	public static double round(double value) {
		int i = (int) ((value + 0.005) * 100);
		return (double) i / 100;
	}

	/**
	 * The task starts 50 ticks later off the main thread, so the consumer also runs off the main
	 * thread. It is called only when the response has at least one token, and it receives just the
	 * first whitespace-separated token.
	 */
	public static void check(int id, Consumer<String> consumer) {
		new BukkitRunnable() {
			public void run() {

				// Try-with-resources closes both the scanner and the stream.
				try (InputStream inputStream = new URL(
						"https://api.spigotmc.org/legacy/update.php?resource=" + id).openStream();
						Scanner scanner = new Scanner(inputStream)) {
					// An empty response skips the callback. Any IOException is swallowed below, so
					// a failed request also leaves the consumer uncalled.
					if (scanner.hasNext()) {
						consumer.accept(scanner.next());
					}
				} catch (IOException exception) {
				}
			}
		}.runTaskLaterAsynchronously(Main.plugin, 50);
	}
}
