// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Values read from a YAML file and defaults kept apart from them. A dotted path names a value in
 * nested sections; a path with no value falls back to its default.
 */
public class FileConfiguration {

	private Map<?, ?> values = new LinkedHashMap<>();
	private final Map<Object, Object> defaults = new LinkedHashMap<>();
	private final YamlConfigurationOptions options = new YamlConfigurationOptions();

	public YamlConfigurationOptions options() {
		return options;
	}

	@SuppressWarnings("unchecked")
	public void addDefault(String path, Object value) {
		Map<Object, Object> section = defaults;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++)
			section = (Map<Object, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		section.put(keys[keys.length - 1], value);
	}

	/**
	 * A path that names a section gives its Map here, where Bukkit gives a ConfigurationSection.
	 */
	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	private static Object find(Map<?, ?> section, String path) {
		Object value = section;
		for (String key : path.split("\\."))
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		return value;
	}

	public boolean isSet(String path) {
		return get(path) != null;
	}

	public boolean isString(String path) {
		return get(path) instanceof String;
	}

	public boolean isInt(String path) {
		return get(path) instanceof Integer;
	}

	public boolean isDouble(String path) {
		return get(path) instanceof Double;
	}

	public boolean isList(String path) {
		return get(path) instanceof List;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	/**
	 * A value that is set but is not a number gives 0 here, where Bukkit falls back to the
	 * default's number.
	 */
	public int getInt(String path) {
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	/**
	 * As with getInt, a value that is not a number gives 0 rather than the default's number.
	 */
	public double getDouble(String path) {
		return get(path) instanceof Number number ? number.doubleValue() : 0;
	}

	public boolean getBoolean(String path, boolean def) {
		return get(path) instanceof Boolean value ? value : def;
	}

	/**
	 * The numbers in the list at the path; other entries are left out.
	 */
	public List<Integer> getIntegerList(String path) {
		List<Integer> list = new ArrayList<>();
		// Bukkit also converts strings that parse as integers, and characters, which this stub
		// leaves out.
		if (get(path) instanceof List<?> entries)
			for (Object entry : entries)
				if (entry instanceof Number)
					list.add(((Number) entry).intValue());
		return list;
	}

	/**
	 * Replaces the values with the file's; the defaults stay.
	 */
	public void load(File file) throws IOException, InvalidConfigurationException {
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			Object loaded = new Yaml().load(reader);
			if (loaded != null && !(loaded instanceof Map))
				throw new InvalidConfigurationException(file + " does not hold a section");
			values = loaded == null ? new LinkedHashMap<>() : (Map<?, ?>) loaded;
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
	}

	public void save(File file) throws IOException {
		StringBuilder text = new StringBuilder();
		if (options.header() != null)
			for (String line : options.header().split("\n"))
				text.append("# ").append(line).append('\n');
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		text.append(new Yaml(dumper).dump(options.copyDefaults() ? merge(values, defaults) : values));
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
	}

	/**
	 * The values, with every default that has no value added under them.
	 */
	private static Map<Object, Object> merge(Map<?, ?> values, Map<?, ?> defaults) {
		Map<Object, Object> merged = new LinkedHashMap<>(values);
		defaults.forEach((key, def) -> {
			Object value = merged.get(key);
			if (value == null)
				merged.put(key, def);
			else if (value instanceof Map && def instanceof Map)
				merged.put(key, merge((Map<?, ?>) value, (Map<?, ?>) def));
		});
		return merged;
	}
}
