// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit.inventory;

/**
 * 36 slots, the first of them held in the main hand, and four armour slots. A stack put in is copied;
 * a stack got is the one held.
 */
public class PlayerInventory {

	private final ItemStack[] items = new ItemStack[36];
	private final ItemStack[] armor = new ItemStack[4];

	public int getSize() {
		return items.length;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item == null ? null : item.clone();
	}

	public ItemStack getItemInMainHand() {
		return items[0];
	}

	public void setItemInMainHand(ItemStack item) {
		setItem(0, item);
	}

	/**
	 * Boots, leggings, chestplate and helmet, in that order.
	 */
	public void setArmorContents(ItemStack[] pieces) {
		for (int i = 0; i < armor.length; i++)
			armor[i] = pieces[i] == null ? null : pieces[i].clone();
	}

	public ItemStack getBoots() {
		return armor[0];
	}

	public ItemStack getLeggings() {
		return armor[1];
	}

	public ItemStack getChestplate() {
		return armor[2];
	}

	public ItemStack getHelmet() {
		return armor[3];
	}
}
