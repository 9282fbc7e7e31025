/*
 * Checks the plug-in's life cycle: the defaults written on enable, the handling of bad settings,
 * the disable message, the update notice on join, and the reload command with its usage and tab
 * completion. Each test starts from a freshly enabled plug-in in its own temporary folder. A test
 * that rewrites the config disables the plug-in first or then runs a reload, so the new file is
 * actually read.
 */
package mc.balzarian.superiorpvp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.junit.jupiter.api.Test;

class ServerTest extends PluginTest {

	@Test
	void enableWritesEverySettingWithItsDefault() {
		YamlConfiguration file = YamlConfiguration.loadConfiguration(config());
		assertEquals(7.0, file.get("Weapon.Diamond"));
		assertEquals(8.5, file.get("Weapon.Bow"));
		assertEquals(50.4, file.get("Armor.Netherite.Defence"));
		assertEquals(8, file.get("Armor.Leather.Probability.Chestplate"));
		assertEquals(18.75, file.get("Enchantment.ProtectionFalling"));
		assertEquals("&9Defence: &6%value%%", file.get("Attribute.Name.Defence"));
		// Item lists hold five entries per material and armour lists four.
		assertEquals(List.of(2031, 2031, 2031, 2031, 2031), file.get("Durability.Item.Netherite"));
		assertEquals(List.of(77, 112, 105, 91), file.get("Durability.Armor.Gold"));
		// Only the length of this list is checked.
		assertEquals(11, file.getIntegerList("Durability.Other").size());
		assertEquals(List.of("[SuperiorPvp v3.0] enabled!"), plain(server.consoleLog));
		// Enabling also writes a bStats config.
		assertTrue(new File(folder, "plugins/bStats/config.yml").exists());
	}

	@Test
	void wrongSettingsFallBackToTheirDefaultsAndTheFileKeepsItsValues() throws Exception {
		// Disabled first, so the next enable reads the hand-written file.
		server.pluginManager.disablePlugin(plugin);
		// Each key is wrong in its own way: Golden is valid, Iron is an integer, Diamond is zero,
		// Stone is text, the Iron defence is out of range, the helmet probability is negative, the
		// attack name is empty, and Other has two entries where 11 are written by default.
		Files.writeString(config().toPath(), "Weapon:\n  Golden: 9.5\n  Iron: 6\n  Diamond: 0.0\n  Stone: sharp\n"
				+ "Armor:\n  Iron:\n    Defence: 150.0\n    Probability:\n      Helmet: -1\n"
				+ "Attribute:\n  Name:\n    Attack: ''\nDurability:\n  Other: [1, 2]\n");
		// Cleared so that only this enable's warnings are compared.
		server.consoleLog.clear();
		server.pluginManager.enablePlugin(plugin);

		// The warnings come in this order: attribute names, then weapons, armour and durability;
		// Golden's 9.5 raises none.
		assertEquals(List.of("[SuperiorPvp] Invalid name for Attack Damage Name, set to default value!",
				"[SuperiorPvp] Could not find value for Stone Sword, set to default value!",
				"[SuperiorPvp] Could not find value for Iron Sword, set to default value!",
				"[SuperiorPvp] Invalid value for Diamond Sword, set to default value!",
				"[SuperiorPvp] Invalid value for Probability of Iron Helmet, set to default value!",
				"[SuperiorPvp] Value out of range for Defence of Iron Armor, set to default value!",
				"[SuperiorPvp] Invalid value for Other Item Durability, set to default value!",
				"[SuperiorPvp v3.0] enabled!"), plain(server.consoleLog));
		assertEquals(9.5, Data.golden_sword);
		// An integer 6 counts as missing and is replaced by the default, which is 6.0.
		assertEquals(6.0, Data.iron_sword);
		// Rejected values fall back: the Iron defence to 30.0, the helmet probability to 5 and the
		// first Other durability to 384.
		assertEquals(30.0, Data.iron_defence);
		assertEquals(5, Data.iron_piece[0]);
		assertEquals(384, Data.durability_other[0]);
		String text = Files.readString(config().toPath());
		// The file keeps the user's values, even the invalid ones, and only gains missing keys
		// such as Netherite's 8.0.
		assertTrue(text.contains("Diamond: 0.0") && text.contains("Netherite: 8.0") && text.contains("Other:\n  - 1\n  - 2\n"));
	}

	@Test
	void disableLogsIt() {
		server.pluginManager.disablePlugin(plugin);
		// Index 1, after the enable message.
		assertEquals("[SuperiorPvp v3.0] disabled!", plain(server.consoleLog).get(1));
	}

	@Test
	void onlyAnOperatorWhoJoinsHearsOfANewerVersion() {
		Main.update = true;
		Main.newVersion = 3.1;
		Player op = player(true), other = player(false);
		server.join(op);
		server.join(other);
		// Cleared before the third join, so an operator who joins later hears nothing.
		Main.update = false;
		Player later = player(true);
		server.join(later);

		assertEquals(List.of("[SuperiorPvp] New version is available: v3.1! To download visit: "
				+ "https://www.spigotmc.org/resources/superiorpvp.75392/"), plain(op.getMessages()));
		assertTrue(other.getMessages().isEmpty() && later.getMessages().isEmpty());
	}

	@Test
	void reloadRereadsTheFileAndAppliesTheNewValues() throws Exception {
		String text = Files.readString(config().toPath());
		// Sets the diamond sword to 9.0 and removes the Iron weapon line before the reload.
		Files.writeString(config().toPath(), text.replace("Diamond: 7.0", "Diamond: 9.0").replace("  Iron: 6.0\n", ""));
		Player player = player(false);
		// A non-operator may reload.
		server.dispatchCommand(player, "superiorpvp reload");

		assertEquals(List.of("Reloading configuration file..."), plain(player.getMessages()));
		// Only the start of the sound text is compared.
		assertTrue(player.getSounds().get(0).startsWith("BLOCK_NOTE_BLOCK_XYLOPHONE at (0.0, 65.62, 0.0)"));
		// The reload writes the removed default back into the file.
		assertTrue(Files.readString(config().toPath()).contains("  Iron: 6.0\n"));
		CraftingInventory grid = new CraftingInventory();
		grid.setResult(new ItemStack(Material.DIAMOND_SWORD));
		fire(new PrepareItemCraftEvent(grid, new Recipe()));
		// A newly crafted diamond sword shows the reloaded 9.0.
		assertEquals("Attack Damage: 9.0", lore(grid.getResult()).get(0));
	}

	@Test
	void otherWordsGetTheUsageAndTheConsoleGetsTheServersUsage() {
		Player player = player(true);
		server.dispatchCommand(player, "superiorpvp");
		server.dispatchCommand(player, "superiorpvp help");
		server.dispatchCommand(server.console, "superiorpvp reload");

		// The player's two usage lines come from the plug-in itself. The console's last line is
		// the bare usage that PluginCommand.execute sends when the plug-in answers false.
		assertEquals(List.of("Usage: /superiorpvp reload", "Usage: /superiorpvp reload"), plain(player.getMessages()));
		assertEquals("/superiorpvp reload", server.consoleLog.get(server.consoleLog.size() - 1));
	}

	@Test
	void tabCompletionOffersReloadForTheFirstWordOnly() {
		PluginCommand command = Bukkit.getPluginCommand("superiorpvp");
		Player player = player(false);
		for (String start : new String[] { "", "r", "RE" })
			assertEquals(List.of("reload"), command.tabComplete(player, "superiorpvp", new String[] { start }));
		// A word that doesn't match and any second word get no suggestions; the console gets null.
		assertEquals(List.of(), command.tabComplete(player, "superiorpvp", new String[] { "x" }));
		assertEquals(List.of(), command.tabComplete(player, "superiorpvp", new String[] { "reload", "" }));
		assertNull(command.tabComplete(server.console, "superiorpvp", new String[] { "" }));
	}
}
