package mc.balzarian.superiorpvp;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts a stand-in server in a temporary folder, and enables the plug-in from its plugin.yml as
 * the server does.
 */
abstract class PluginTest {

	@TempDir
	File folder;

	Server server;

	JavaPlugin plugin;

	@BeforeEach
	void enable() throws Exception {
		server = new Server(folder);
		plugin = server.loadPlugin(new File("target/classes"));
		server.pluginManager.enablePlugin(plugin);
	}

	File config() {
		return new File(folder, "plugins/SuperiorPvp/config.yml");
	}

	void fire(Event event) {
		server.pluginManager.callEvent(event);
	}

	static Player player(boolean op) {
		Player player = new Player();
		player.setOp(op);
		return player;
	}

	/**
	 * The plug-in's item of that material, as crafting hands it out.
	 */
	static ItemStack template(Material material) {
		return Utils.map.get(material).clone();
	}

	static ItemStack enchanted(ItemStack item, Enchantment enchantment, int level) {
		item.addEnchantments(Map.of(enchantment, level));
		return item;
	}

	/**
	 * The lines without colour codes.
	 */
	static List<String> plain(List<String> lines) {
		return lines.stream().map(line -> line.replaceAll("\u00a7.", "")).toList();
	}

	static List<String> lore(ItemStack item) {
		return plain(item.getItemMeta().getLore());
	}
}
