/*
 * Holds the plugin's combat settings and reads and writes the stat values stored on individual
 * items. initialize creates the persistent-data keys and then calls reload, which loads every
 * setting from the configuration through Utils, each with a hard-coded default, and derives
 * per-weight armour values and enchantment factors. Item stats live in each item's
 * PersistentDataContainer as a base value and a current value. The new* methods recompute the
 * current value from the base and the item's enchantment level, and each write* method then calls
 * its update* method to copy the value into a tagged lore line. attack, range, armor and the
 * *Reduce methods read those values from a player's equipment and turn them into damage values or
 * multipliers.
 */
package mc.balzarian.superiorpvp;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Static-only holder; all state lives in static fields and is shared across callers.
 */
public class Data {

	/**
	 * Lore templates used as fallbacks for the Attribute.Name.* keys. %value% is replaced with the
	 * rounded stat; in the defence template the extra % after the placeholder stays as a literal
	 * percent sign.
	 */
	public static String name_attack_default = "&9Attack Damage: &b%value%";
	public static String name_range_default = "&9Range Damage: &d%value%";
	public static String name_defence_default = "&9Defence: &6%value%%";
	public static String name_durability_default = "&9Durability: &e%value_current%&7/&e%value_maximum%";
	
	/**
	 * Fallback base attack damage per sword material, passed to Utils.getDouble for the Weapon.*
	 * keys.
	 */
	public static double wooden_sword_default = 4.0;
	public static double stone_sword_default = 5.0;
	public static double golden_sword_default = 4.0;
	public static double iron_sword_default = 6.0;
	public static double diamond_sword_default = 7.0;
	public static double netherite_sword_default = 8.0;
	
	public static double bow_default = 8.5;
	
	/**
	 * Default weight per armour piece for each material. reload sums the four entries into the
	 * *_amount totals, so with these values every material totals 5 + 8 + 7 + 4 = 24.
	 */
	public static int[] leather_piece_default = {5, 8, 7, 4};
	public static int[] chain_piece_default = {5, 8, 7, 4};
	public static int[] golden_piece_default = {5, 8, 7, 4};
	public static int[] iron_piece_default = {5, 8, 7, 4};
	public static int[] diamond_piece_default = {5, 8, 7, 4};
	public static int[] netherite_piece_default = {5, 8, 7, 4};
	
	/**
	 * Default full-set defence percentages. reload divides each by its material's weight total,
	 * e.g. leather 10.2 / 24 = 0.425 per weight unit.
	 */
	public static double leather_defence_default = 10.2;
	public static double chain_defence_default = 25.2;
	public static double golden_defence_default = 20.4;
	public static double iron_defence_default = 30.0;
	public static double diamond_defence_default = 40.2;
	public static double netherite_defence_default = 50.4;

	/**
	 * Enchantment percentages per level. reload turns sharpness, power and protection into
	 * multipliers 1 + p/100 (7.5 becomes 1.075) and the four special protections into plain
	 * fractions p/100 (5.625 becomes 0.05625).
	 */
	public static double enchant_sharpness_default = 7.5;
	public static double enchant_power_default = 12.5;
	public static double enchant_protection_default = 7.5;
	public static double enchant_blast_default = 5.625;
	public static double enchant_projectile_default = 5.625;
	public static double enchant_fire_default = 5.625;
	public static double enchant_falling_default = 18.75;

	/**
	 * Default durability arrays for tool materials, read back through Utils.getIntArray under
	 * Durability.Item.*; this class never indexes them itself.
	 */
	public static int[] durability_item_gold_default = {31, 31, 31, 31, 31};
	public static int[] durability_item_wooden_default = {59, 59, 59, 59, 59};
	public static int[] durability_item_stone_default = {131, 131, 131, 131, 131};
	public static int[] durability_item_iron_default = {250, 250, 250, 250, 250};
	public static int[] durability_item_diamond_default = {1561, 1561, 1561, 1561, 1561};
	public static int[] durability_item_netherite_default = {2031, 2031, 2031, 2031, 2031};
	
	/**
	 * Default durability for the four armour pieces of each material, loaded under
	 * Durability.Armor.*.
	 */
	public static int[] durability_armor_leather_default = {55, 80, 75, 65};
	public static int[] durability_armor_golden_default = {77, 112, 105, 91};
	public static int[] durability_armor_chainmail_default = {165, 240, 225, 195};
	public static int[] durability_armor_iron_default = {165, 240, 225, 195};
	public static int[] durability_armor_diamond_default = {363, 528, 495, 429};
	public static int[] durability_armor_netherite_default = {407, 592, 555, 481};

	/**
	 * Default durability array for the Durability.Other key.
	 */
	public static int[] durability_other_default = {384, 326, 250, 336, 432, 275, 64, 25, 100, 238, 64};
	
	/**
	 * Live values filled by reload. The name_* templates have already passed through Utils.t and
	 * are what the lore_* builders fill in.
	 */
	public static String name_attack;
	public static String name_range;
	public static String name_defence;
	public static String name_durability;

	/**
	 * Live base damage values loaded from the Weapon.* keys.
	 */
	public static double wooden_sword;
	public static double stone_sword;
	public static double golden_sword;
	public static double iron_sword;
	public static double diamond_sword;
	public static double netherite_sword;
	public static double bow;
	
	/**
	 * Live weight lists. reload reads indices 0 to 3 of each, so every configured list needs at
	 * least four entries or reload throws ArrayIndexOutOfBoundsException.
	 */
	public static int[] leather_piece;
	public static int[] chain_piece;
	public static int[] golden_piece;
	public static int[] iron_piece;
	public static int[] diamond_piece;
	public static int[] netherite_piece;
		
	/**
	 * Seeded from the defaults when the class loads, then recomputed from the configured lists on
	 * each reload. A zero total makes the matching *_armor division yield Infinity or NaN instead
	 * of throwing, because it is double division.
	 */
	public static int leather_amount = Data.leather_piece_default[0] + Data.leather_piece_default[1] + Data.leather_piece_default[2] + Data.leather_piece_default[3];
	public static int chain_amount = Data.chain_piece_default[0] + Data.chain_piece_default[1] + Data.chain_piece_default[2] + Data.chain_piece_default[3];
	public static int golden_amount = Data.golden_piece_default[0] + Data.golden_piece_default[1] + Data.golden_piece_default[2] + Data.golden_piece_default[3];
	public static int iron_amount = Data.iron_piece_default[0] + Data.iron_piece_default[1] + Data.iron_piece_default[2] + Data.iron_piece_default[3];
	public static int diamond_amount = Data.diamond_piece_default[0] + Data.diamond_piece_default[1] + Data.diamond_piece_default[2] + Data.diamond_piece_default[3];
	public static int netherite_amount = Data.netherite_piece_default[0] + Data.netherite_piece_default[1] + Data.netherite_piece_default[2] + Data.netherite_piece_default[3];

	/**
	 * Live full-set defence percentages, each passed through Utils.isInRange with the bound 100.0
	 * and its default.
	 */
	public static double leather_defence;
	public static double chain_defence;
	public static double golden_defence;
	public static double iron_defence;
	public static double diamond_defence;
	public static double netherite_defence;

	/**
	 * Defence per weight unit, computed in reload as *_defence / *_amount. A piece with weight 8
	 * corresponds to 0.425 x 8 = 3.4 for leather.
	 */
	public static double leather_armor;
	public static double chain_armor;
	public static double golden_armor;
	public static double iron_armor;
	public static double diamond_armor;
	public static double netherite_armor;
	
	/**
	 * Per-level factors as derived in reload. The first three are compounding multipliers used by
	 * the new* methods; the last four are linear fractions subtracted per level in the *Reduce
	 * methods.
	 */
	public static double enchant_sharpness;
	public static double enchant_power;
	public static double enchant_protection;
	public static double enchant_blast;
	public static double enchant_projectile;
	public static double enchant_fire;
	public static double enchant_falling;

	/**
	 * Live tool durability arrays from Durability.Item.*.
	 */
	public static int[] durability_item_gold;
	public static int[] durability_item_wooden;
	public static int[] durability_item_stone;
	public static int[] durability_item_iron;
	public static int[] durability_item_diamond;
	public static int[] durability_item_netherite;

	/**
	 * Live armour durability arrays from Durability.Armor.*. The golden one is read from the key
	 * Gold.
	 */
	public static int[] durability_armor_leather;
	public static int[] durability_armor_golden;
	public static int[] durability_armor_chainmail;
	public static int[] durability_armor_iron;
	public static int[] durability_armor_diamond;
	public static int[] durability_armor_netherite;

	/**
	 * Live durability array from Durability.Other.
	 */
	public static int[] durability_other;
	
	/**
	 * Keys into each item's PersistentDataContainer, created once in initialize. attack, range and
	 * defence hold the current value. The *_default keys hold the base that enchantment scaling
	 * starts from. defence_difference holds the ceiling used for protection scaling, and
	 * durability holds an int array of current and maximum.
	 */
	public static NamespacedKey attack;
	public static NamespacedKey attack_default;
	public static NamespacedKey range;
	public static NamespacedKey range_default;
	public static NamespacedKey defence;
	public static NamespacedKey defence_default;
	public static NamespacedKey defence_difference;
	public static NamespacedKey durability;
	
	// Hidden lore prefixes used to find the plugin's own lore lines
	private static final String START_ATTACK = "\u00a7!";
	private static final String START_RANGE = "\u00a7@";
	private static final String START_DEFENCE = "\u00a7#";
	private static final String START_DURABILITY = "\u00a7$";
	
	/**
	 * Must run before any item method, because each one passes these keys to the container and
	 * they stay null until now. The keys are built only here, so reload can run again later
	 * without recreating them.
	 */
	public static void initialize() {
		
		attack = new NamespacedKey(Main.plugin, "attack");
		attack_default = new NamespacedKey(Main.plugin, "attack_default");
		range = new NamespacedKey(Main.plugin, "range");
		range_default = new NamespacedKey(Main.plugin, "range_default");
		defence = new NamespacedKey(Main.plugin, "defence");
		defence_default = new NamespacedKey(Main.plugin, "defence_default");
		defence_difference = new NamespacedKey(Main.plugin, "defence_difference");
		durability = new NamespacedKey(Main.plugin, "durability");
		
		reload();
	}
	
	/**
	 * Rereads every setting from the configuration. The order matters: the weight lists are loaded
	 * before the *_amount sums, and the defence values before the *_armor divisions, because those
	 * later steps read the fields set earlier.
	 */
	public static void reload() {
		name_attack = Utils.t( Utils.getString("Attribute.Name.Attack", name_attack_default, "Attack Damage Name") );
		name_range = Utils.t( Utils.getString("Attribute.Name.Range", name_range_default, "Range Damage Name") );
		name_defence = Utils.t( Utils.getString("Attribute.Name.Defence", name_defence_default, "Defence Name") );
		name_durability = Utils.t( Utils.getString("Attribute.Name.Durability", name_durability_default, "Durability Name") );
		
		wooden_sword = Utils.getDouble("Weapon.Wooden", wooden_sword_default, "Wooden Sword");
		stone_sword = Utils.getDouble("Weapon.Stone", stone_sword_default, "Stone Sword");
		golden_sword = Utils.getDouble("Weapon.Golden", golden_sword_default, "Golden Sword");
		iron_sword = Utils.getDouble("Weapon.Iron", iron_sword_default, "Iron Sword");
		diamond_sword = Utils.getDouble("Weapon.Diamond", diamond_sword_default, "Diamond Sword");
		netherite_sword = Utils.getDouble("Weapon.Netherite", netherite_sword_default, "Netherite Sword");
	
		bow = Utils.getDouble("Weapon.Bow", bow_default, "Bow");
		
		leather_piece = Utils.getIntList("Armor.Leather.Probability", leather_piece_default, "Probability of Leather");
		chain_piece = Utils.getIntList("Armor.Chain.Probability", chain_piece_default, "Probability of Chain");
		golden_piece = Utils.getIntList("Armor.Golden.Probability", golden_piece_default, "Probability of Golden");
		iron_piece = Utils.getIntList("Armor.Iron.Probability", iron_piece_default, "Probability of Iron");
		diamond_piece = Utils.getIntList("Armor.Diamond.Probability", diamond_piece_default, "Probability of Diamond");
		netherite_piece = Utils.getIntList("Armor.Netherite.Probability", netherite_piece_default, "Probability of Netherite");
		
		leather_defence = Utils.isInRange(Utils.getDouble("Armor.Leather.Defence", leather_defence_default, "Defence of Leather Armor"), 100.0, leather_defence_default, "Defence of Leather Armor");
		chain_defence = Utils.isInRange(Utils.getDouble("Armor.Chain.Defence", chain_defence_default, "Defence of Chain Armor"), 100.0, chain_defence_default, "Defence of Chain Armor");
		golden_defence = Utils.isInRange(Utils.getDouble("Armor.Golden.Defence", golden_defence_default, "Defence of Golden Armor"), 100.0, golden_defence_default, "Defence of Golden Armor");
		iron_defence = Utils.isInRange(Utils.getDouble("Armor.Iron.Defence", iron_defence_default, "Defence of Iron Armor"), 100.0, iron_defence_default, "Defence of Iron Armor");
		diamond_defence = Utils.isInRange(Utils.getDouble("Armor.Diamond.Defence", diamond_defence_default, "Defence of Diamond Armor"), 100.0, diamond_defence_default, "Defence of Diamond Armor");
		netherite_defence = Utils.isInRange(Utils.getDouble("Armor.Netherite.Defence", netherite_defence_default, "Defence of Netherite Armor"), 100.0, netherite_defence_default, "Defence of Netherite Armor");
		
		// The Sharpness, Power and Protection values become multipliers, so 7.5 gives 1.075 and
		// 12.5 gives 1.125. The four special protections stay fractions, so 5.625 gives 0.05625
		// and 18.75 gives 0.1875.
		enchant_sharpness = (1.0 + Utils.getDouble("Enchantment.Sharpness", enchant_sharpness_default, "Sharpness Enchantment")/100);
		enchant_power = (1.0 + Utils.getDouble("Enchantment.Power", enchant_power_default, "Power Enchantment")/100);
		enchant_protection = (1.0 + Utils.getDouble("Enchantment.Protection", enchant_protection_default, "Protection Enchantment")/100);
		enchant_blast = Utils.getDouble("Enchantment.ProtectionBlast", enchant_blast_default, "Blast Protection Enchantment")/100;
		enchant_projectile = Utils.getDouble("Enchantment.ProtectionProjectile", enchant_projectile_default, "Projectile Protection Enchantment")/100;
		enchant_fire = Utils.getDouble("Enchantment.ProtectionFire", enchant_fire_default, "Fire Protection Enchantment")/100;
		enchant_falling = Utils.getDouble("Enchantment.ProtectionFalling", enchant_falling_default, "Falling Protection Enchantment")/100;

		// Recomputed here because the static initializer only summed the defaults; without this,
		// configured weights would not reach the *_armor values.
		leather_amount = leather_piece[0] + leather_piece[1] + leather_piece[2] + leather_piece[3];
		chain_amount = chain_piece[0] + chain_piece[1] + chain_piece[2] + chain_piece[3];
		golden_amount = golden_piece[0] + golden_piece[1] + golden_piece[2] + golden_piece[3];
		iron_amount = iron_piece[0] + iron_piece[1] + iron_piece[2] + iron_piece[3];
		diamond_amount = diamond_piece[0] + diamond_piece[1] + diamond_piece[2] + diamond_piece[3];
		netherite_amount = netherite_piece[0] + netherite_piece[1] + netherite_piece[2] + netherite_piece[3];
		
		// Example with defaults: leather 10.2 / 24 = 0.425 and netherite 50.4 / 24 = 2.1.
		leather_armor = leather_defence / leather_amount;
		chain_armor = chain_defence / chain_amount;
		golden_armor = golden_defence / golden_amount;
		iron_armor = iron_defence / iron_amount;
		diamond_armor = diamond_defence / diamond_amount;
		netherite_armor = netherite_defence / netherite_amount;

		durability_item_gold = Utils.getIntArray("Durability.Item.Gold", durability_item_gold_default, "Gold Item Durability");
		durability_item_wooden = Utils.getIntArray("Durability.Item.Wooden", durability_item_wooden_default, "Wooden Item Durability");
		durability_item_stone = Utils.getIntArray("Durability.Item.Stone", durability_item_stone_default, "Stone Item Durability");
		durability_item_iron = Utils.getIntArray("Durability.Item.Iron", durability_item_iron_default, "Iron Item Durability");
		durability_item_diamond = Utils.getIntArray("Durability.Item.Diamond", durability_item_diamond_default, "Diamond Item Durability");
		durability_item_netherite = Utils.getIntArray("Durability.Item.Netherite", durability_item_netherite_default, "Netherite Item Durability");

		durability_armor_leather = Utils.getIntArray("Durability.Armor.Leather", durability_armor_leather_default, "Leather Armor Durability");
		durability_armor_golden = Utils.getIntArray("Durability.Armor.Gold", durability_armor_golden_default, "Gold Armor Durability");
		durability_armor_chainmail = Utils.getIntArray("Durability.Armor.Chainmail", durability_armor_chainmail_default, "Chainmail Armor Durability");
		durability_armor_iron = Utils.getIntArray("Durability.Armor.Iron", durability_armor_iron_default, "Iron Armor Durability");
		durability_armor_diamond = Utils.getIntArray("Durability.Armor.Diamond", durability_armor_diamond_default, "Diamond Armor Durability");
		durability_armor_netherite = Utils.getIntArray("Durability.Armor.Netherite", durability_armor_netherite_default, "Netherite Armor Durability");
		
		durability_other = Utils.getIntArray("Durability.Other", durability_other_default, "Other Item Durability");
		
		// Runs last, after every field above holds its reloaded value.
		Utils.initialize();
	}
	
	/**
	 * Reads the stored current attack of the main-hand item. An empty hand or an item without an
	 * attack entry makes getAttack return -1, and that becomes 1.0.
	 */
	public static double attack(Player player) {
		double ret = getAttack(player.getInventory().getItemInMainHand());		
		if(ret < 0) return 1.0;			
		else return ret;
	}
	
	/**
	 * Same fallback as attack: a bow without a stored range value counts as 1.0.
	 */
	public static double range(ItemStack bow) {
		double ret = getRange(bow);		
		if(ret < 0) return 1.0;			
		else return ret;
	}
	
	/**
	 * Turns the stored defence of the four armour slots into a damage multiplier. Empty slots and
	 * untagged pieces count as 0, and the sum is read as a percentage. Example: pieces holding
	 * 3.4, 2.975, 2.125 and 1.7 sum to 10.2, giving 1 - 0.102 = 0.898.
	 */
	public static double armor(Player player) {
		double helmet = getProtection(player.getInventory().getHelmet());
		double chestplate = getProtection(player.getInventory().getChestplate());
		double leggings = getProtection(player.getInventory().getLeggings());
		double boots = getProtection(player.getInventory().getBoots());

		helmet = (helmet < 0) ? 0 : helmet;
		chestplate = (chestplate < 0) ? 0 : chestplate;
		leggings = (leggings < 0) ? 0 : leggings;
		boots = (boots < 0) ? 0 : boots;
		
		return 1.0 - ((helmet + chestplate + leggings + boots) / 100);
	}
	
	/**
	 * Same as armor(Player), but scales the summed defence by reduce first. A sum of 40 with
	 * reduce 0.5 gives 1 - 20/100 = 0.8.
	 */
	public static double armor(Player player, double reduce) {
		double helmet = getProtection(player.getInventory().getHelmet());
		double chestplate = getProtection(player.getInventory().getChestplate());
		double leggings = getProtection(player.getInventory().getLeggings());
		double boots = getProtection(player.getInventory().getBoots());

		helmet = (helmet < 0) ? 0 : helmet;
		chestplate = (chestplate < 0) ? 0 : chestplate;
		leggings = (leggings < 0) ? 0 : leggings;
		boots = (boots < 0) ? 0 : boots;
		
		return 1.0 - ((helmet + chestplate + leggings + boots)*reduce / 100);
	}
	
	/**
	 * Sums Blast Protection levels over all four slots and subtracts enchant_blast per level,
	 * floored at 0. With the default 0.05625, four level IV pieces give 16 levels and 1 - 0.9 =
	 * 0.1. Eighteen levels would go below zero, so 0 is returned.
	 */
	public static double explosionReduce(Player player) {
		int level = 
				enchantLevel(player.getInventory().getHelmet(), Enchantment.PROTECTION_EXPLOSIONS) + 
				enchantLevel(player.getInventory().getChestplate(), Enchantment.PROTECTION_EXPLOSIONS) + 
				enchantLevel(player.getInventory().getLeggings(), Enchantment.PROTECTION_EXPLOSIONS) + 
				enchantLevel(player.getInventory().getBoots(), Enchantment.PROTECTION_EXPLOSIONS);
		double reduction = 1.0 - (enchant_blast * level);
		return (reduction < 0) ? 0 : reduction;
	}
	
	/**
	 * Same scheme as explosionReduce with Projectile Protection and enchant_projectile.
	 */
	public static double projectileReduce(Player player) {
		int level = 
				enchantLevel(player.getInventory().getHelmet(), Enchantment.PROTECTION_PROJECTILE) + 
				enchantLevel(player.getInventory().getChestplate(), Enchantment.PROTECTION_PROJECTILE) + 
				enchantLevel(player.getInventory().getLeggings(), Enchantment.PROTECTION_PROJECTILE) + 
				enchantLevel(player.getInventory().getBoots(), Enchantment.PROTECTION_PROJECTILE);
		double reduction = 1.0 - (enchant_projectile * level);
		return (reduction < 0) ? 0 : reduction;
	}

	/**
	 * Same scheme with Fire Protection and enchant_fire.
	 */
	public static double fireReduce(Player player) {
		int level = 
				enchantLevel(player.getInventory().getHelmet(), Enchantment.PROTECTION_FIRE) + 
				enchantLevel(player.getInventory().getChestplate(), Enchantment.PROTECTION_FIRE) + 
				enchantLevel(player.getInventory().getLeggings(), Enchantment.PROTECTION_FIRE) + 
				enchantLevel(player.getInventory().getBoots(), Enchantment.PROTECTION_FIRE);
		double reduction = 1.0 - (enchant_fire * level);
		return (reduction < 0) ? 0 : reduction;
	}

	/**
	 * Only the boots count. With the default 0.1875, Feather Falling IV gives 1 - 0.75 = 0.25.
	 * Level 6 or more would go below zero, so 0 is returned.
	 */
	public static double fallingReduce(Player player) {
		int level = enchantLevel(player.getInventory().getBoots(), Enchantment.PROTECTION_FALL);
		double reduction = 1.0 - (enchant_falling * level);
		return (reduction < 0) ? 0 : reduction;
	}

	/**
	 * A null slot yields level 0, so the *Reduce sums treat an empty slot like an unenchanted one.
	 */
	private static int enchantLevel(ItemStack item, Enchantment enchant) {
		if(item == null) return 0;
		if(!item.containsEnchantment(enchant)) return 0;
		else return item.getEnchantmentLevel(enchant);
	}

	/**
	 * A null item counts as not written.
	 */
	public static boolean isWritten(ItemStack item) {
		if(item == null) return false;
		ItemMeta meta = item.getItemMeta();
		PersistentDataContainer container = meta.getPersistentDataContainer();
		// Any one of the three base keys marks the item. Current values and durability are not checked.
		if(	container.has(attack_default, PersistentDataType.DOUBLE) ||
				container.has(range_default, PersistentDataType.DOUBLE) ||
				container.has(defence_default, PersistentDataType.DOUBLE) ) return true;
		else return false;
	}
	
	/**
	 * Rebuilds the current attack from the stored base and the Sharpness level. Items without a
	 * base are returned untouched. An item without Sharpness whose current value already equals
	 * the base is also skipped. When Sharpness has been removed, the loop runs zero times and the
	 * current value is reset to the base.
	 */
	public static ItemStack newAttack(ItemStack item) {
		double value = getDefaultAttack(item);
		if(value < 0) {
			return item;			
		}
		if(!item.containsEnchantment(Enchantment.DAMAGE_ALL)  && (value == getAttack(item))) {
			return item;
		}
		
		// The loop multiplies from the base, never from the current value, so repeated calls do
		// not compound. Example: base 7.0 with Sharpness III and factor 1.075 gives 7.0 x 1.075^3
		// ≈ 8.70.
		int level = item.getEnchantmentLevel(Enchantment.DAMAGE_ALL);
		for (int i = 0; i < level; i++) {
			value *= enchant_sharpness;
		}
		writeAttack(item, value);
		return item;
	}
	
	/**
	 * Sets only the current value and leaves the base alone, so a later newAttack can still
	 * recompute from it. getItemMeta hands back a copy, so the meta must be stored with
	 * setItemMeta before updateAttack reads the item again.
	 */
	public static ItemStack writeAttack(ItemStack item, double value) {
		if(item == null) return item;
		ItemMeta meta = item.getItemMeta();
		PersistentDataContainer container = meta.getPersistentDataContainer();
		container.set(attack, PersistentDataType.DOUBLE, value);
		item.setItemMeta(meta);

		updateAttack(item);
		return item;
	}
	
	/**
	 * Sets base and current together, which tags the item for isWritten and gives newAttack its
	 * starting point.
	 */
	public static ItemStack writeDefaultAttack(ItemStack item, double value) {
		if(item == null) return item;
		ItemMeta meta = item.getItemMeta();
		PersistentDataContainer container = meta.getPersistentDataContainer();
		container.set(attack, PersistentDataType.DOUBLE, value);
		container.set(attack_default, PersistentDataType.DOUBLE, value);
		item.setItemMeta(meta);
		
		updateAttack(item);
		return item;
	}
	
	/**
	 * Returns -1 when the item, its meta or the entry is missing, so callers test for a negative
	 * result. A stored negative base reads the same as none.
	 */
	public static double getDefaultAttack(ItemStack item) {
		double def = -1;
		if(item == null) return def;
		if(!item.hasItemMeta()) return def;
		ItemMeta meta = item.getItemMeta();
		PersistentDataContainer container = meta.getPersistentDataContainer();
		if(!container.has(attack_default, PersistentDataType.DOUBLE)) return def;	
		else return container.get(attack_default, PersistentDataType.DOUBLE);
	}
	
	/**
	 * Same -1 convention for the current attack value.
	 */
	public static double getAttack(ItemStack item) {
		double def = -1;
		if(item == null) return def;
		if(!item.hasItemMeta()) return def;
		ItemMeta meta = item.getItemMeta();
		PersistentDataContainer container = meta.getPersistentDataContainer();
		if(!container.has(attack, PersistentDataType.DOUBLE)) return def;	
		else return container.get(attack, PersistentDataType.DOUBLE);
	}
	
	/**
	 * Copies the current attack into the lore. The first line that starts with the attack prefix
	 * is replaced in place, so it keeps its position; if there is none, the line is appended.
	 * Vanilla attribute lines are hidden so they do not show next to it. Items without a current
	 * value are left unchanged.
	 */
	public static void updateAttack(ItemStack item) {
		double value = getAttack(item);
		if(value < 0) return;
		
		ItemMeta meta = item.getItemMeta();
		List<String> lore = meta.getLore();
		if(lore == null) lore = new ArrayList<String>();
		if(lore.size() != 0) {
			boolean found = false;
			for (int i = 0; i < lore.size(); i++) {
				found = (isAttack(lore.get(i)));
				if(found) {
					lore.set(i, lore_attack(value));
					break;
				}
			}
			if(!found) lore.add( lore_attack(value) );
		}
		else lore.add( lore_attack(value) );
		
		meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		meta.setLore(lore);
		item.setItemMeta(meta);
	}

	/**
	 * Same scheme as newAttack, using Power and enchant_power. Example: base 8.5 with Power II and
	 * factor 1.125 gives 8.5 x 1.265625 ≈ 10.76.
	 */
	public static ItemStack newRange(ItemStack item) {
		double value = getDefaultRange(item);
		if(value < 0) {
			return item;			
		}
		if(!item.containsEnchantment(Enchantment.ARROW_DAMAGE)  && (value == getRange(item))) {
			return item;
		}
		
		int level = item.getEnchantmentLevel(Enchantment.ARROW_DAMAGE);
		for (int i = 0; i < level; i++) {
			value *= enchant_power;
		}
		writeRange(item, value);
		return item;
	}
	
	/**
	 * Sets only the current range value, stores the meta, then refreshes the lore line.
	 */
	public static ItemStack writeRange(ItemStack item, double value) {
		if(item == null) return item;
		ItemMeta meta = item.getItemMeta();
		PersistentDataContainer container = meta.getPersistentDataContainer();
		container.set(range, PersistentDataType.DOUBLE, value);
		item.setItemMeta(meta);

		updateRange(item);
		return item;
	}
	
	/**
	 * Sets base and current range together, giving newRange its starting point.
	 */
	public static ItemStack writeDefaultRange(ItemStack item, double value) {
		if(item == null) return item;
		ItemMeta meta = item.getItemMeta();
		PersistentDataContainer container = meta.getPersistentDataContainer();
		container.set(range, PersistentDataType.DOUBLE, value);
		container.set(range_default, PersistentDataType.DOUBLE, value);
		item.setItemMeta(meta);
		
		updateRange(item);
		return item;
	}
	
	/**
	 * Returns -1 when the base range is missing.
	 */
	public static double getDefaultRange(ItemStack item) {
		double def = -1;
		if(item == null) return def;
		if(!item.hasItemMeta()) return def;
		ItemMeta meta = item.getItemMeta();
		PersistentDataContainer container = meta.getPersistentDataContainer();
		if(!container.has(range_default, PersistentDataType.DOUBLE)) return def;	
		else return container.get(range_default, PersistentDataType.DOUBLE);
	}
	
	/**
	 * Returns -1 when the current range is missing, which range maps to 1.0.
	 */
	public static double getRange(ItemStack item) {
		double def = -1;
		if(item == null) return def;
		if(!item.hasItemMeta()) return def;
		ItemMeta meta = item.getItemMeta();
		PersistentDataContainer container = meta.getPersistentDataContainer();
		if(!container.has(range, PersistentDataType.DOUBLE)) return def;	
		else return container.get(range, PersistentDataType.DOUBLE);
	}

	/**
	 * Lore counterpart for range: replaces the first line with the range prefix, or appends one.
	 */
	public static void updateRange(ItemStack item) {
		double value = getRange(item);
		if(value < 0) return;
		
		ItemMeta meta = item.getItemMeta();
		List<String> lore = meta.getLore();
		if(lore == null) lore = new ArrayList<String>();
		if(lore.size() != 0) {
			boolean found = false;
			for (int i = 0; i < lore.size(); i++) {
				found = (isRange(lore.get(i)));
				if(found) {
					lore.set(i, lore_range(value));
					break;
				}
			}
			if(!found) lore.add( lore_range(value) );
		}
		else lore.add( lore_range(value) );
		
		meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		meta.setLore(lore);
		item.setItemMeta(meta);
	}

	/**
	 * Rebuilds the current defence of an armour piece by moving it from its base toward the stored
	 * ceiling once per Protection level. Items without a ceiling are skipped, as are items without
	 * Protection whose current defence equals the ceiling value.
	 */
	public static ItemStack newProtection(ItemStack item) {
		double value = getDifferenceProtection(item);
		if(value < 0) {
			return item;			
		}
		if(!item.containsEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL)  && (value == getProtection(item))) {
			return item;
		}
		
		int level = item.getEnchantmentLevel(Enchantment.PROTECTION_ENVIRONMENTAL);
		
		// Each level shrinks the remaining gap to the maximum by the protection factor
		double reduced = getDefaultProtection(item);
		double difference;
		for (int i = 0; i < level; i++) {
			difference = value - reduced;
			difference /= enchant_protection;
			reduced = value - difference;
		}
		writeProtection(item, reduced);
		return item;
	}
	
	/**
	 * Sets only the current defence, then refreshes the lore. Unlike the other writers, it returns
	 * nothing.
	 */
	public static void writeProtection(ItemStack item, double value) {
		if(item == null) return;
		ItemMeta meta = item.getItemMeta();
		PersistentDataContainer container = meta.getPersistentDataContainer();
		container.set(defence, PersistentDataType.DOUBLE, value);
		item.setItemMeta(meta);
		
		updateProtection(item);
	}
	
	/**
	 * Tags an armour piece for the first time. The per-unit value is scaled by multiplier and
	 * stored as both base and current. The ceiling is 100 divided by pieces, scaled by the same
	 * multiplier. Example: value 0.425, multiplier 8 and pieces 24 store 3.4 and a ceiling of 100
	 * / 24 x 8 ≈ 33.33. If pieces is 0, the ceiling becomes Infinity.
	 */
	public static ItemStack writeDefaultProtection(ItemStack item, double value, int multiplier, int pieces) {
		if(item == null) return item;
		ItemMeta meta = item.getItemMeta();
		value *= multiplier;
		double difference = (100.0/pieces);
		difference *= multiplier;
		
		PersistentDataContainer container = meta.getPersistentDataContainer();
		container.set(defence, PersistentDataType.DOUBLE, value);
		container.set(defence_default, PersistentDataType.DOUBLE, value);
		container.set(defence_difference, PersistentDataType.DOUBLE, difference);
		item.setItemMeta(meta);
		
		updateProtection(item);
		return item;
	}
	
	/**
	 * Returns -1 when the base defence is missing.
	 */
	public static double getDefaultProtection(ItemStack item) {
		double def = -1;
		if(item == null) return def;
		if(!item.hasItemMeta()) return def;
		ItemMeta meta = item.getItemMeta();
		PersistentDataContainer container = meta.getPersistentDataContainer();
		if(!container.has(defence_default, PersistentDataType.DOUBLE)) return def;	
		else return container.get(defence_default, PersistentDataType.DOUBLE);
	}
	
	/**
	 * Returns -1 when the ceiling is missing, which makes newProtection leave the item unchanged.
	 */
	public static double getDifferenceProtection(ItemStack item) {
		double def = -1;
		if(item == null) return def;
		if(!item.hasItemMeta()) return def;
		ItemMeta meta = item.getItemMeta();
		PersistentDataContainer container = meta.getPersistentDataContainer();
		if(!container.has(defence_difference, PersistentDataType.DOUBLE)) return def;	
		else return container.get(defence_difference, PersistentDataType.DOUBLE);
	}
	
	/**
	 * Returns -1 when the current defence is missing; armor treats that as 0.
	 */
	public static double getProtection(ItemStack item) {
		double def = -1;
		if(item == null) return def;
		if(!item.hasItemMeta()) return def;
		ItemMeta meta = item.getItemMeta();
		PersistentDataContainer container = meta.getPersistentDataContainer();
		if(!container.has(defence, PersistentDataType.DOUBLE)) return def;	
		else return container.get(defence, PersistentDataType.DOUBLE);
	}
	
	/**
	 * Lore counterpart for defence: replaces the first line with the defence prefix, or appends
	 * one.
	 */
	public static void updateProtection(ItemStack item) {
		double value = getProtection(item);
		if(value < 0) return;
		
		ItemMeta meta = item.getItemMeta();
		List<String> lore = meta.getLore();
		if(lore == null) lore = new ArrayList<String>();
		if(lore.size() != 0) {
			boolean found = false;
			for (int i = 0; i < lore.size(); i++) {
				found = isDefence(lore.get(i));
				if(found) {
					lore.set(i, lore_defence(value));
					break;
				}
			}
			if(!found) lore.add( lore_defence(value) );
		}
		else lore.add( lore_defence(value) );
		
		meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		meta.setLore(lore);
		item.setItemMeta(meta);
	}

	/**
	 * Stores the array as given, then redraws the lore and the durability bar. updateDurability
	 * reads index 0 as current and index 1 as maximum, so the array needs at least two entries.
	 */
	public static ItemStack writeDurability(ItemStack item, int[] values) {
		if(item == null) return item;
		ItemMeta meta = item.getItemMeta();
		PersistentDataContainer container = meta.getPersistentDataContainer();
		container.set(durability, PersistentDataType.INTEGER_ARRAY, values);
		item.setItemMeta(meta);
		
		updateDurability(item);
		return item;
	}
	
	/**
	 * Returns null, not a sentinel, when anything is missing; updateDurability stops on null.
	 */
	public static int[] getDurability(ItemStack item) {
		if(item == null) return null;
		if(!item.hasItemMeta()) return null;
		ItemMeta meta = item.getItemMeta();
		PersistentDataContainer container = meta.getPersistentDataContainer();
		if(!container.has(durability, PersistentDataType.INTEGER_ARRAY)) return null;
		else return container.get(durability, PersistentDataType.INTEGER_ARRAY);
	}
	
	/**
	 * Writes the current/maximum lore line the same way the other update methods do, then sets the
	 * vanilla damage to match.
	 */
	public static void updateDurability(ItemStack item) {
		int[] values = getDurability(item);
		if(values == null) return;
		
		ItemMeta meta = item.getItemMeta();
		List<String> lore = meta.getLore();
		if(lore == null) lore = new ArrayList<String>();
		if(lore.size() != 0) {
			boolean found = false;
			for (int i = 0; i < lore.size(); i++) {
				found = isDurability(lore.get(i));
				if(found) {
					lore.set(i, lore_durability(values[0], values[1]));
					break;
				}
			}
			if(!found) lore.add( lore_durability(values[0], values[1]) );
		}
		else lore.add( lore_durability(values[0], values[1]) );
		
		meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		meta.setLore(lore);
		// Scale the vanilla durability bar to the custom current/maximum ratio
		Damageable damageable = (Damageable) meta;
		// maxDurability is a double, so the division keeps fractions. Example: a material maximum
		// of 250 with 250 of 500 custom points left gives damage 250 - 250 / 500 x 250 = 125, so
		// the bar shows half. The cast assumes the meta implements Damageable.
		double maxDurability = item.getType().getMaxDurability();
		int damage = (int) (maxDurability - (maxDurability / values[1] * values[0]));
		damageable.setDamage(damage);
		item.setItemMeta(meta);
	}
	
	/**
	 * Matching looks only at the leading prefix, so changing a name template in the configuration
	 * does not stop existing lore lines from being found and replaced.
	 */
	public static boolean isAttack(String s) {
		return s.startsWith(START_ATTACK);
	}
	
	public static boolean isRange(String s) {
		return s.startsWith(START_RANGE);
	}
	
	public static boolean isDefence(String s) {
		return s.startsWith(START_DEFENCE);
	}
	
	public static boolean isDurability(String s) {
		return s.startsWith(START_DURABILITY);
	}
	
	/**
	 * The prefix goes first so that isAttack can find this line again on the next update.
	 */
	public static String lore_attack(double value) {
		return START_ATTACK + name_attack.replace("%value%", Utils.round(value) + "");
	}

	/**
	 * The range prefix is placed before the filled template so that isRange can find this line
	 * again.
	 */
	public static String lore_range(double value) {
		return START_RANGE + name_range.replace("%value%", Utils.round(value) + "");
	}

	/**
	 * The defence prefix is placed before the filled template so that isDefence can find this line
	 * again.
	 */
	public static String lore_defence(double value) {
		return START_DEFENCE + name_defence.replace("%value%", Utils.round(value) + "");
	}

	/**
	 * Fills both placeholders with raw integers, without rounding.
	 */
	public static String lore_durability(int current, int maximum) {
		return START_DURABILITY + name_durability.replace("%value_current%", current + "").replace("%value_maximum%", maximum + "");
	}

	/**
	 * Changes health directly, so no armour multiplier applies here. The result is floored at 0
	 * because Bukkit's setHealth rejects negative values.
	 */
	public static void removeHealth(LivingEntity entity, double damage) {
		double health = entity.getHealth() - damage;
		entity.setHealth( (health < 0) ? 0 : health );
	}

}
