/*
 * Checks that items reaching players through crafting, creative clicks, mob drops, enchanting and
 * anvils become the plug-in's items. These carry attack, range or defence lore and a durability
 * count that the plug-in keeps itself, and wear is taken off that count. Items without the
 * plug-in's data, and results it has no item for, must stay as they were. Lore is compared with
 * colour codes stripped.
 */
package mc.balzarian.superiorpvp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class ItemsTest extends PluginTest {

	/**
	 * Sets the vanilla damage value in the meta, which is separate from the plug-in's durability
	 * lore.
	 */
	static ItemStack worn(ItemStack item, int damage) {
		ItemMeta meta = item.getItemMeta();
		meta.setDamage(damage);
		item.setItemMeta(meta);
		return item;
	}

	ItemStack craft(ItemStack result, Recipe recipe) {
		CraftingInventory grid = new CraftingInventory();
		grid.setResult(result);
		fire(new PrepareItemCraftEvent(grid, recipe));
		// The plug-in may have replaced the result while handling the event.
		return grid.getResult();
	}

	@Test
	void craftingHandsOutThePluginsItemWithTheCraftedDamage() {
		ItemStack sword = craft(worn(new ItemStack(Material.DIAMOND_SWORD), 3), new Recipe());

		// Vanilla damage 3 does not touch the plug-in's durability, which still reads full at
		// 1561/1561.
		assertEquals(List.of("Attack Damage: 7.0", "Durability: 1561/1561"), lore(sword));
		assertTrue(sword.getItemMeta().getItemFlags().contains(ItemFlag.HIDE_ATTRIBUTES));
		assertEquals(3, sword.getItemMeta().getDamage());
		// The template still has damage 0, so the crafted wear never reached the shared template.
		assertEquals(0, template(Material.DIAMOND_SWORD).getItemMeta().getDamage());
		assertEquals(List.of("Defence: 13.4%", "Durability: 528/528"),
				lore(craft(new ItemStack(Material.DIAMOND_CHESTPLATE), new Recipe())));
		assertEquals(List.of("Range Damage: 8.5", "Durability: 384/384"), lore(craft(new ItemStack(Material.BOW), new Recipe())));
		// An item with no attack, range or defence gets only the durability line.
		assertEquals(List.of("Durability: 100/100"), lore(craft(new ItemStack(Material.WARPED_FUNGUS_ON_A_STICK), new Recipe())));
	}

	@Test
	void otherResultsAndCraftsWithoutRecipeStay() {
		// Dirt has no plug-in item, and a craft with no recipe is left alone.
		assertFalse(craft(new ItemStack(Material.DIRT), new Recipe()).hasItemMeta());
		assertFalse(craft(new ItemStack(Material.DIAMOND_SWORD), null).hasItemMeta());
	}

	@Test
	void aCreativeClickTurnsPlainItemsIntoThePluginsOneTickLater() {
		Player player = player(false);
		ItemStack named = enchanted(new ItemStack(Material.IRON_SWORD), Enchantment.DAMAGE_ALL, 1);
		player.getInventory().setItem(4, new ItemStack(Material.SHEARS));
		player.getInventory().setItem(5, named);
		player.getInventory().setItem(6, new ItemStack(Material.DIRT));
		fire(new InventoryCreativeEvent(player));
		// Nothing has changed yet; the rewrite runs on the next tick.
		assertFalse(player.getInventory().getItem(4).hasItemMeta());
		server.tick(1);

		assertEquals(List.of("Durability: 238/238"), lore(player.getInventory().getItem(4)));
		assertEquals(named, player.getInventory().getItem(5));
		assertFalse(player.getInventory().getItem(6).hasItemMeta());
	}

	@Test
	void aMobsDropsBecomeThePluginsItemsKeepingWearAndEnchantments() {
		// This sword already carries the plug-in's attack data before it drops.
		ItemStack written = Data.newAttack(enchanted(template(Material.DIAMOND_SWORD), Enchantment.DAMAGE_ALL, 3));
		List<ItemStack> drops = new ArrayList<>(List.of(
				enchanted(worn(new ItemStack(Material.IRON_SWORD), 5), Enchantment.DAMAGE_ALL, 3), written.clone(),
				new ItemStack(Material.DIRT)));
		fire(new EntityDeathEvent(new LivingEntity(), drops));

		// The lore shows 6.0 although the sword carries Sharpness 3; the enchantment and its wear
		// of 5 are both kept.
		assertEquals(List.of("Attack Damage: 6.0", "Durability: 250/250"), lore(drops.get(0)));
		assertEquals(3, drops.get(0).getEnchantmentLevel(Enchantment.DAMAGE_ALL));
		assertEquals(5, drops.get(0).getItemMeta().getDamage());
		// An item that already has the plug-in's data drops unchanged.
		assertEquals(written, drops.get(1));
		assertFalse(drops.get(2).hasItemMeta());
		// A later craft still starts with no wear and no enchantments, so converting the drop
		// wrote nothing into the shared template.
		ItemStack next = craft(new ItemStack(Material.IRON_SWORD), new Recipe());
		assertEquals(0, next.getItemMeta().getDamage());
		assertTrue(next.getEnchantments().isEmpty());
	}

	@Test
	void aPlayersDropsStay() {
		List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(Material.IRON_SWORD)));
		fire(new EntityDeathEvent(player(false), drops));
		assertFalse(drops.get(0).hasItemMeta());
	}

	@Test
	void enchantingRewritesAttackRangeAndDefenceOneTickLater() {
		ItemStack sword = template(Material.DIAMOND_SWORD), bow = template(Material.BOW);
		fire(new EnchantItemEvent(sword));
		fire(new EnchantItemEvent(bow));
		// The enchantments are added after the events but before the tick, so the rewrite reads
		// them when it runs: Sharpness 3 lifts 7 to 8.7, and Power 5 lifts 8.5 to 15.32.
		enchanted(sword, Enchantment.DAMAGE_ALL, 3);
		enchanted(bow, Enchantment.ARROW_DAMAGE, 5);
		server.tick(1);

		assertEquals(List.of("Attack Damage: 8.7", "Durability: 1561/1561"), lore(sword));
		assertEquals(List.of("Range Damage: 15.32", "Durability: 384/384"), lore(bow));
	}

	@Test
	void protectionApproachesThePiecesCapAndIsRebuiltFromTheBase() {
		// Cap: 100 / 24 × 8 ≈ 33.33 percent; the diamond chestplate starts at 13.4.
		double cap = 100.0 / 24 * 8, last = Data.getProtection(template(Material.DIAMOND_CHESTPLATE));
		assertEquals(13.4, last, 1e-9);
		for (int level = 1; level <= 10; level++) {
			ItemStack chestplate = Data.newProtection(enchanted(template(Material.DIAMOND_CHESTPLATE),
					Enchantment.PROTECTION_ENVIRONMENTAL, level));
			double defence = Data.getProtection(chestplate);
			// Each level from 1 to 10 must raise defence strictly and stay under the cap.
			assertTrue(defence > last && defence < cap, level + ": " + defence);
			last = defence;
		}
		ItemStack once = Data.newProtection(
				enchanted(template(Material.DIAMOND_CHESTPLATE), Enchantment.PROTECTION_ENVIRONMENTAL, 1));
		// Writing protection again onto an item that already has it gives the same value, so
		// defence is rebuilt from the base and does not compound.
		assertEquals(Data.getProtection(once), Data.getProtection(Data.newProtection(once.clone())));
		assertEquals(List.of("Defence: 14.79%", "Durability: 528/528"), lore(once));
	}

	@Test
	void theAnvilRecomputesItsResultAndLeavesAnUnchangedOneAlone() {
		ItemStack plain = template(Material.NETHERITE_SWORD);
		PrepareAnvilEvent unchanged = new PrepareAnvilEvent(plain);
		fire(unchanged);
		PrepareAnvilEvent sharpened = new PrepareAnvilEvent(
				enchanted(template(Material.DIAMOND_SWORD), Enchantment.DAMAGE_ALL, 3));
		fire(sharpened);

		// An unchanged result must stay the very same object.
		assertSame(plain, unchanged.getResult());
		assertEquals(List.of("Attack Damage: 8.7", "Durability: 1561/1561"), lore(sharpened.getResult()));
	}

	@Test
	void wearComesOffThePluginsDurabilityAndAtZeroTheItemBreaks() {
		Player player = player(false);
		player.getInventory().setItemInMainHand(template(Material.DIAMOND_SWORD));
		server.damageItemInMainHand(player, 1);
		ItemStack sword = player.getInventory().getItemInMainHand();

		// One point of wear takes one off the plug-in's 1561 and shows as vanilla damage 1.
		assertEquals(List.of("Attack Damage: 7.0", "Durability: 1560/1561"), lore(sword));
		assertEquals(1, sword.getItemMeta().getDamage());
		// Leaves one point of the plug-in's durability.
		Data.writeDurability(sword, new int[] { 1, 1561 });
		server.damageItemInMainHand(player, 1);
		// Vanilla damage is only 2 here, far below the sword's maximum, so the hand is emptied
		// because the plug-in's count reached zero.
		assertNull(player.getInventory().getItemInMainHand());
	}

	@Test
	void itemsWithoutThePluginsDataAreLeftAsTheyAre() {
		ItemStack sword = enchanted(new ItemStack(Material.IRON_SWORD), Enchantment.DAMAGE_ALL, 2);
		PlayerItemDamageEvent wear = new PlayerItemDamageEvent(sword, 2);
		fire(wear);
		PrepareAnvilEvent anvil = new PrepareAnvilEvent(sword);
		fire(anvil);

		// Wear on a plain item is neither cancelled nor changed, and the anvil keeps both its
		// result and its enchantments.
		assertFalse(wear.isCancelled());
		assertEquals(2, wear.getDamage());
		assertSame(sword, anvil.getResult());
		assertEquals(Map.of(Enchantment.DAMAGE_ALL, 2), sword.getItemMeta().getEnchants());
	}
}
