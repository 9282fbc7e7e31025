/*
 * Plugin entry point: onEnable stores the instance, starts metrics, asks Utils.check for the
 * latest published version, then creates or loads config.yml and registers a default for every
 * setting from Data's constants. Defaults are copied into the file and saved before
 * Data.initialize reads them, and the Events listener is registered only after that, so handlers
 * never run against uninitialised Data. The config file and FileConfiguration are static and
 * shared by createConfig, reloadConfig and saveCF. A player-only "/superiorpvp reload" command
 * reloads the file and then calls Data.reload, and tab completion offers "reload" for the first
 * argument.
 */
package mc.balzarian.superiorpvp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Printed in the enable and disable messages and compared against the version fetched by
	 * Utils.check.
	 */
	private static final double VERSION = 3.0;

	/**
	 * Set by createConfig and used by reloadConfig and saveCF, so createConfig must run before
	 * either.
	 */
	private static File cf;
	/**
	 * Null until createConfig has run; the addDefault calls in onEnable depend on it being loaded
	 * first.
	 */
	public static FileConfiguration config;

	/**
	 * Set at the start of onEnable; Events uses it to schedule its one-tick-later tasks.
	 */
	public static Plugin plugin;

	/**
	 * onCommand and onTabComplete compare the incoming command against this with equals.
	 */
	public static Command COMMAND;

	/**
	 * Set by the version check in onEnable. onJoin reads it along with newVersion to notify
	 * operators.
	 */
	public static boolean update = false;

	public static double newVersion;

	/**
	 * Built on the first call to re and reused afterwards.
	 */
	public static List<String> re;

	@Override
	public void onEnable() {

		plugin = this;

		new Metrics(plugin, 8538);

		// A non-numeric reply is ignored; update becomes true only when the fetched number is
		// greater than VERSION, e.g. "3.1" sets it and "3.0" leaves it false.
		Utils.check(75392, s -> {

			if (!Utils.isDouble(s))
				return;

			newVersion = Double.parseDouble(s);

			if (!(update = !(newVersion <= VERSION)))
				return;

			Bukkit.getConsoleSender()
					.sendMessage(ChatColor.AQUA + "[SuperiorPvp] " + ChatColor.YELLOW + "New version is available: v"
							+ newVersion + "! " + ChatColor.GOLD + "To download visit: "
							+ "https://www.spigotmc.org/resources/superiorpvp.75392/");

		});

		COMMAND = Bukkit.getPluginCommand("superiorpvp");

		createConfig();

		// addDefault only records values; copyDefaults at the end writes the keys missing from the
		// file and keeps values already in it.
		config.addDefault("Weapon.Wooden", Data.wooden_sword_default);
		config.addDefault("Weapon.Stone", Data.stone_sword_default);
		config.addDefault("Weapon.Golden", Data.golden_sword_default);
		config.addDefault("Weapon.Iron", Data.iron_sword_default);
		config.addDefault("Weapon.Diamond", Data.diamond_sword_default);
		config.addDefault("Weapon.Netherite", Data.netherite_sword_default);
		config.addDefault("Weapon.Bow", Data.bow_default);

		config.addDefault("Armor.Leather.Defence", Data.leather_defence_default);
		config.addDefault("Armor.Leather.Probability.Helmet", Data.leather_piece_default[0]);
		config.addDefault("Armor.Leather.Probability.Chestplate", Data.leather_piece_default[1]);
		config.addDefault("Armor.Leather.Probability.Leggings", Data.leather_piece_default[2]);
		config.addDefault("Armor.Leather.Probability.Boots", Data.leather_piece_default[3]);
		config.addDefault("Armor.Chain.Defence", Data.chain_defence_default);
		config.addDefault("Armor.Chain.Probability.Helmet", Data.chain_piece_default[0]);
		config.addDefault("Armor.Chain.Probability.Chestplate", Data.chain_piece_default[1]);
		config.addDefault("Armor.Chain.Probability.Leggings", Data.chain_piece_default[2]);
		config.addDefault("Armor.Chain.Probability.Boots", Data.chain_piece_default[3]);
		config.addDefault("Armor.Golden.Defence", Data.golden_defence_default);
		config.addDefault("Armor.Golden.Probability.Helmet", Data.golden_piece_default[0]);
		config.addDefault("Armor.Golden.Probability.Chestplate", Data.golden_piece_default[1]);
		config.addDefault("Armor.Golden.Probability.Leggings", Data.golden_piece_default[2]);
		config.addDefault("Armor.Golden.Probability.Boots", Data.golden_piece_default[3]);
		config.addDefault("Armor.Iron.Defence", Data.iron_defence_default);
		config.addDefault("Armor.Iron.Probability.Helmet", Data.iron_piece_default[0]);
		config.addDefault("Armor.Iron.Probability.Chestplate", Data.iron_piece_default[1]);
		config.addDefault("Armor.Iron.Probability.Leggings", Data.iron_piece_default[2]);
		config.addDefault("Armor.Iron.Probability.Boots", Data.iron_piece_default[3]);
		config.addDefault("Armor.Diamond.Defence", Data.diamond_defence_default);
		config.addDefault("Armor.Diamond.Probability.Helmet", Data.diamond_piece_default[0]);
		config.addDefault("Armor.Diamond.Probability.Chestplate", Data.diamond_piece_default[1]);
		config.addDefault("Armor.Diamond.Probability.Leggings", Data.diamond_piece_default[2]);
		config.addDefault("Armor.Diamond.Probability.Boots", Data.diamond_piece_default[3]);
		config.addDefault("Armor.Netherite.Defence", Data.netherite_defence_default);
		config.addDefault("Armor.Netherite.Probability.Helmet", Data.netherite_piece_default[0]);
		config.addDefault("Armor.Netherite.Probability.Chestplate", Data.netherite_piece_default[1]);
		config.addDefault("Armor.Netherite.Probability.Leggings", Data.netherite_piece_default[2]);
		config.addDefault("Armor.Netherite.Probability.Boots", Data.netherite_piece_default[3]);

		config.addDefault("Enchantment.Sharpness", Data.enchant_sharpness_default);
		config.addDefault("Enchantment.Power", Data.enchant_power_default);
		config.addDefault("Enchantment.Protection", Data.enchant_protection_default);
		config.addDefault("Enchantment.ProtectionBlast", Data.enchant_blast_default);
		config.addDefault("Enchantment.ProtectionProjectile", Data.enchant_projectile_default);
		config.addDefault("Enchantment.ProtectionFire", Data.enchant_fire_default);
		config.addDefault("Enchantment.ProtectionFalling", Data.enchant_falling_default);

		config.addDefault("Attribute.Name.Attack", Data.name_attack_default);
		config.addDefault("Attribute.Name.Range", Data.name_range_default);
		config.addDefault("Attribute.Name.Defence", Data.name_defence_default);
		config.addDefault("Attribute.Name.Durability", Data.name_durability_default);

		// Durability defaults go through Utils.toList so they are stored as lists in the file.
		config.addDefault("Durability.Item.Gold", Utils.toList(Data.durability_item_gold_default));
		config.addDefault("Durability.Item.Wooden", Utils.toList(Data.durability_item_wooden_default));
		config.addDefault("Durability.Item.Stone", Utils.toList(Data.durability_item_stone_default));
		config.addDefault("Durability.Item.Iron", Utils.toList(Data.durability_item_iron_default));
		config.addDefault("Durability.Item.Diamond", Utils.toList(Data.durability_item_diamond_default));
		config.addDefault("Durability.Item.Netherite", Utils.toList(Data.durability_item_netherite_default));

		config.addDefault("Durability.Armor.Leather", Utils.toList(Data.durability_armor_leather_default));
		config.addDefault("Durability.Armor.Gold", Utils.toList(Data.durability_armor_golden_default));
		config.addDefault("Durability.Armor.Chainmail", Utils.toList(Data.durability_armor_chainmail_default));
		config.addDefault("Durability.Armor.Iron", Utils.toList(Data.durability_armor_iron_default));
		config.addDefault("Durability.Armor.Diamond", Utils.toList(Data.durability_armor_diamond_default));
		config.addDefault("Durability.Armor.Netherite", Utils.toList(Data.durability_armor_netherite_default));

		config.addDefault("Durability.Other", Utils.toList(Data.durability_other_default));

		config.options().copyDefaults(true);
		saveCF();

		// Runs after saving, so Data reads a configuration that includes every default.
		Data.initialize();

		Bukkit.getConsoleSender()
				.sendMessage(ChatColor.AQUA + "[SuperiorPvp v" + VERSION + "]" + ChatColor.GREEN + " enabled!");

		Bukkit.getPluginManager().registerEvents(new Events(), this);

	}

	@Override
	public void onDisable() {

		Bukkit.getConsoleSender()
				.sendMessage(ChatColor.AQUA + "[SuperiorPvp v" + VERSION + "]" + ChatColor.RED + " disabled!");

	}

	/**
	 * createNewFile does nothing when the file already exists, so the second load runs either way;
	 * if it throws, config keeps whatever the first load produced, or stays null for a new file.
	 */
	public void createConfig() {

		cf = new File(getDataFolder(), "config.yml");

		if (!cf.getParentFile().exists())

			cf.getParentFile().mkdirs();

		if (cf.exists())

			config = YamlConfiguration.loadConfiguration(cf);

		try {

			cf.createNewFile();

			config = YamlConfiguration.loadConfiguration(cf);

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Reloads into the same FileConfiguration object, so registered defaults still apply, then
	 * saves back; errors are only printed.
	 */
	@Override
	public void reloadConfig() {

		try {

			config.load(cf);

			config.save(cf);

		} catch (IOException | InvalidConfigurationException e) {

			e.printStackTrace();

		}
	}

	public static void saveCF() {

		try {

			config.save(cf);

		} catch (IOException e) {

			e.printStackTrace();

		}
	}

	/**
	 * Non-players get false, so the server shows its usage message; for players any argument other
	 * than "reload" (case-insensitive) gets the help line, and the method returns true.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

		if (!(sender instanceof Player))
			return false;

		Player p = (Player) sender;

		if (command.equals(COMMAND)) {

			String help = ChatColor.RED + "Usage: " + ChatColor.AQUA + "/" + command.getLabel() + " reload";

			if (args.length < 1)
				p.sendMessage(help);
			else if (args[0].equalsIgnoreCase("reload")) {

				reloadConfig();
				p.sendMessage(ChatColor.AQUA + "Reloading configuration file...");
				p.playSound(p.getEyeLocation(), Sound.BLOCK_NOTE_BLOCK_XYLOPHONE, 2, 2);

				// Called after reloadConfig so Data reads the freshly loaded values.
				Data.reload();

			} else
				p.sendMessage(help);
		}

		return true;
	}

	/**
	 * Null lets the server fall back to its default completion; the first argument is matched
	 * against re, and later arguments get an empty list.
	 */
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {

		if (!(sender instanceof Player))
			return null;

		List<String> l = new ArrayList<>();

		if (!command.equals(COMMAND))
			return null;

		if (args.length < 1)
			return null;
		else if (args.length < 2)
			return re(args[0]);
		else if (args.length >= 2)
			return l;

		return null;
	}

	public static List<String> re(String s) {

		if (re == null) {

			re = new ArrayList<>();

			re.add("reload");

		}

		return reduce(re, s);

	}

	/**
	 * Case-insensitive prefix filter: "RE" keeps "reload", and an empty string keeps every entry.
	 */
	public static List<String> reduce(List<String> l, String s) {

		List<String> r = new ArrayList<>();

		for (String a : l)
			if (a.toLowerCase().startsWith(s.toLowerCase()))
				r.add(a);

		return r;
	}
}
