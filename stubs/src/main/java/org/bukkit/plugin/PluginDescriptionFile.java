// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * What plugin.yml says: name, version, main class, and each command with its usage.
 */
public class PluginDescriptionFile {

	private final String name;
	private final String version;
	private final String main;
	private final Map<String, String> commands = new LinkedHashMap<>();

	public PluginDescriptionFile(InputStream stream) {
		Map<?, ?> yaml = new Yaml().load(stream);
		name = String.valueOf(yaml.get("name"));
		version = String.valueOf(yaml.get("version"));
		main = String.valueOf(yaml.get("main"));
		if (yaml.get("commands") instanceof Map)
			((Map<?, ?>) yaml.get("commands")).forEach((command, options) -> commands.put(String.valueOf(command),
					options instanceof Map && ((Map<?, ?>) options).get("usage") != null
							? String.valueOf(((Map<?, ?>) options).get("usage"))
							: ""));
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getMain() {
		return main;
	}

	public Map<String, String> getCommands() {
		return commands;
	}
}
