// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A command from plugin.yml, executed and tab completed by the plug-in that declares it.
 */
public class PluginCommand extends Command {

	private final String usage;
	private final JavaPlugin owner;

	public PluginCommand(String name, String usage, JavaPlugin owner) {
		super(name);
		this.usage = usage;
		this.owner = owner;
	}

	/**
	 * When the plug-in answers false, the sender gets the usage with <command> replaced by the label.
	 */
	public boolean execute(CommandSender sender, String label, String[] args) {
		boolean done = owner.onCommand(sender, this, label, args);
		if (!done && !usage.isEmpty())
			sender.sendMessage(usage.replace("<command>", label));
		return done;
	}

	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		return owner.onTabComplete(sender, this, alias, args);
	}
}
