// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * The server: its folder, plug-ins, commands, players, console and tick scheduler. Its main method
 * is the start: it loads a plug-in jar and runs each line of standard input as an operator's command.
 */
public class Server implements BukkitScheduler {

	public final File folder;
	public final PluginManager pluginManager = new PluginManager();
	public final Map<String, PluginCommand> commands = new HashMap<>();
	public final List<String> consoleLog = Collections.synchronizedList(new ArrayList<>());
	public final CommandSender console = message -> {
		System.out.println(message);
		consoleLog.add(message);
	};
	private final List<Player> players = new ArrayList<>();
	private final List<BukkitTask> tasks = new ArrayList<>();
	private final List<Thread> asyncTasks = new ArrayList<>();
	private long currentTick;

	public Server(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
	}

	public Collection<Player> getOnlinePlayers() {
		return players;
	}

	/**
	 * Loads a plug-in jar or class folder as a server does: plugin.yml names the main class and the
	 * commands, and the data folder is plugins/<name>.
	 */
	public JavaPlugin loadPlugin(File file) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, Server.class.getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor()
				.newInstance();
		plugin.init(description, new File(new File(folder, "plugins"), description.getName()));
		description.getCommands().forEach((name, usage) -> commands.put(name, new PluginCommand(name, usage, plugin)));
		return plugin;
	}

	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null)
			return false;
		return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	public void join(Player player) {
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
	}

	/**
	 * Wears the item in the player's main hand: unless the damage event is cancelled, its damage is
	 * added to the item, and an item worn to its maximum durability breaks.
	 */
	public void damageItemInMainHand(Player player, int damage) {
		ItemStack item = player.getInventory().getItemInMainHand();
		PlayerItemDamageEvent event = new PlayerItemDamageEvent(item, damage);
		pluginManager.callEvent(event);
		if (event.isCancelled())
			return;
		ItemMeta meta = item.getItemMeta();
		meta.setDamage(meta.getDamage() + event.getDamage());
		item.setItemMeta(meta);
		if (meta.getDamage() >= item.getType().getMaxDurability())
			player.getInventory().setItemInMainHand(null);
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return schedule(task, 1, false);
	}

	public synchronized BukkitTask schedule(Runnable task, long delay, boolean async) {
		BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), async);
		tasks.add(scheduled);
		return scheduled;
	}

	/**
	 * Advances the given number of ticks. Due tasks run on this thread, asynchronous ones on a new
	 * thread each.
	 */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			List<BukkitTask> due = new ArrayList<>();
			synchronized (this) {
				currentTick++;
				tasks.removeIf(task -> task.tick <= currentTick && due.add(task));
			}
			for (BukkitTask task : due) {
				if (!task.async) {
					task.task.run();
					continue;
				}
				Thread thread = new Thread(task.task);
				asyncTasks.add(thread);
				thread.start();
			}
		}
	}

	public void waitForAsyncTasks() throws InterruptedException {
		for (Thread thread : asyncTasks)
			thread.join();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		JavaPlugin plugin = server.loadPlugin(new File(args[0]));
		server.pluginManager.enablePlugin(plugin);
		server.tick(100);
		server.waitForAsyncTasks();
		Player player = new Player();
		player.setOp(true);
		server.join(player);
		print(player);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			if (line.isBlank())
				continue;
			System.out.println("> /" + line);
			server.dispatchCommand(player, line);
			print(player);
		}
		server.pluginManager.disablePlugin(plugin);
	}

	private static void print(Player player) {
		player.getMessages().forEach(message -> System.out.println("[to player] " + message));
		player.getSounds().forEach(sound -> System.out.println("[sound played] " + sound));
		player.getMessages().clear();
		player.getSounds().clear();
	}
}
