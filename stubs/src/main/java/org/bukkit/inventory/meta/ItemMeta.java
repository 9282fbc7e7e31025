// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * Lore, item flags, enchantments, stored values and wear are kept on the meta. Here every meta
 * carries wear, unlike Bukkit, where only Damageable metas do.
 */
public class ItemMeta extends Damageable {

	private List<String> lore;
	private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private final Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);
	private final PersistentDataContainer container = new PersistentDataContainer();

	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	public void addItemFlags(ItemFlag... itemFlags) {
		flags.addAll(List.of(itemFlags));
	}

	public Set<ItemFlag> getItemFlags() {
		return EnumSet.copyOf(flags);
	}

	/**
	 * The enchantments themselves, so that ItemStack can change them.
	 */
	public Map<Enchantment, Integer> getEnchants() {
		// Bukkit returns a copy here instead.
		return enchants;
	}

	public PersistentDataContainer getPersistentDataContainer() {
		return container;
	}

	public boolean isEmpty() {
		return lore == null && flags.isEmpty() && enchants.isEmpty() && container.isEmpty() && getDamage() == 0;
	}

	@Override
	public ItemMeta clone() {
		ItemMeta copy = new ItemMeta();
		copy.setDamage(getDamage());
		copy.setLore(lore);
		copy.flags.addAll(flags);
		copy.enchants.putAll(enchants);
		copy.container.copyFrom(container);
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ItemMeta))
			return false;
		ItemMeta other = (ItemMeta) o;
		return getDamage() == other.getDamage() && Objects.equals(lore, other.lore) && flags.equals(other.flags)
				&& enchants.equals(other.enchants) && container.equals(other.container);
	}

	@Override
	public int hashCode() {
		return Objects.hash(getDamage(), lore, flags, enchants);
	}
}
