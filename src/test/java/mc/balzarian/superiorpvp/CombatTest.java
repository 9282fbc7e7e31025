/*
 * Checks the plug-in's damage handling by firing damage and bow events and reading the target's
 * health or the arrow's damage afterwards. Targets start at 20 health, so each expected value is
 * 20 minus what the plug-in dealt. The event's own damage is passed only to show that the plug-in
 * replaces it. Armour cases use the plug-in's full diamond set, taken here as 40.2 percent
 * defence, scaled for some causes and then multiplied by a factor for each protection enchantment.
 */
package mc.balzarian.superiorpvp;

import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.ENTITY_ATTACK;
import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.ENTITY_EXPLOSION;
import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.ENTITY_SWEEP_ATTACK;
import static org.bukkit.event.entity.EntityDamageEvent.DamageCause.PROJECTILE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Stray;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.Test;

class CombatTest extends PluginTest {

	/**
	 * Damage factor left after 40.2 percent defence: 1 - 0.402 = 0.598.
	 */
	static final double FULL_DIAMOND = 1 - 40.2 / 100;

	/**
	 * The same set with its defence counted at three quarters, as explosions and arrows use: 1 -
	 * 0.3015 = 0.6985.
	 */
	static final double FULL_DIAMOND_AT_075 = 1 - 40.2 * 0.75 / 100;

	/**
	 * A player in the plug-in's full diamond armour, with the given enchantment on the chestplate.
	 */
	static Player armoured(Enchantment enchantment, int level) {
		Player player = player(false);
		ItemStack chestplate = enchanted(template(Material.DIAMOND_CHESTPLATE), enchantment, level);
		// Armour contents run boots, leggings, chestplate, helmet, so the enchanted piece goes in
		// third.
		player.getInventory().setArmorContents(new ItemStack[] { template(Material.DIAMOND_BOOTS),
				template(Material.DIAMOND_LEGGINGS), chestplate, template(Material.DIAMOND_HELMET) });
		return player;
	}

	static Player holding(Material material, Enchantment enchantment, int level) {
		Player player = player(false);
		// Level 0 hands out the bare template, so no zero-level enchantment is added.
		player.getInventory()
				.setItemInMainHand(level > 0 ? enchanted(template(material), enchantment, level) : template(material));
		return player;
	}

	/**
	 * The target's health after the hit; the event's own damage must be 0.
	 */
	double hit(Entity damager, LivingEntity target, DamageCause cause, double damage) {
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(damager, target, cause, damage);
		fire(event);
		// The plug-in must set the health itself and zero the event, so the returned health is the
		// only measure of the hit.
		assertEquals(0, event.getDamage());
		return target.getHealth();
	}

	@Test
	void aPlayersMeleeHitDealsTheHeldItemsAttackAndACriticalOneMore() {
		Player player = holding(Material.DIAMOND_SWORD, Enchantment.DAMAGE_ALL, 0);
		// An unenchanted diamond sword deals its 7.0 attack whatever the event carried, leaving
		// 13.
		assertEquals(13.0, hit(player, new LivingEntity(), ENTITY_ATTACK, 1), 1e-9);
		// Falling makes the hit critical: 7 × 1.25 = 8.75, leaving 11.25.
		player.setVelocity(new Vector(0, -0.5, 0));
		assertEquals(11.25, hit(player, new LivingEntity(), ENTITY_ATTACK, 1), 1e-9);
		// A falling hit made while sprinting is not critical and deals 7 again.
		player.setSprinting(true);
		assertEquals(13.0, hit(player, new LivingEntity(), ENTITY_ATTACK, 1), 1e-9);
		// An empty hand deals 1.
		assertEquals(19.0, hit(player(false), new LivingEntity(), ENTITY_ATTACK, 1), 1e-9);
	}

	@Test
	void aSweepHitIsScaledBySweepingEdge() {
		// Sweep damage from the sword's 7, by level: 1 at level 0, then 7 × 0.5 = 3.5, 7 × 0.67 =
		// 4.69, 7 × 0.75 = 5.25, and the full 7 at level 4.
		double[] expected = { 19.0, 16.5, 20 - 7 * 0.67, 14.75, 13.0 };
		for (int level = 0; level < expected.length; level++)
			assertEquals(expected[level], hit(holding(Material.DIAMOND_SWORD, Enchantment.SWEEPING_EDGE, level),
					new LivingEntity(), ENTITY_SWEEP_ATTACK, 1), 1e-9, "level " + level);
	}

	@Test
	void aMobsHitGoesThroughArmourAndBlastProtection() {
		// A mob keeps the event's 8, and armour alone cuts it to 8 × 0.598 = 4.784; Sharpness on a
		// chestplate changes nothing.
		assertEquals(20 - 8 * FULL_DIAMOND, hit(new LivingEntity(), armoured(Enchantment.DAMAGE_ALL, 1), ENTITY_ATTACK, 8),
				1e-9);
		// An explosion counts armour at 0.75, and Blast Protection 4 leaves 0.775: 8 × 0.6985 ×
		// 0.775 ≈ 4.33.
		assertEquals(20 - 8 * FULL_DIAMOND_AT_075 * 0.775,
				hit(new LivingEntity(), armoured(Enchantment.PROTECTION_EXPLOSIONS, 4), ENTITY_EXPLOSION, 8), 1e-9);
		// Even Blast Protection 20 against a melee hit leaves the health at 20.
		assertEquals(20.0, hit(new LivingEntity(), armoured(Enchantment.PROTECTION_EXPLOSIONS, 20), ENTITY_ATTACK, 8));
	}

	@Test
	void anArrowDealsItsDamageThroughArmourAndProjectileProtectionOnAPlayerOnly() {
		AbstractArrow arrow = new AbstractArrow();
		arrow.setDamage(10);
		// The arrow's own 10 replaces the event's 3; on the player, 10 × 0.6985 × 0.775 ≈ 5.41.
		assertEquals(20 - 10 * FULL_DIAMOND_AT_075 * 0.775,
				hit(arrow, armoured(Enchantment.PROTECTION_PROJECTILE, 4), PROJECTILE, 3), 1e-9);
		// A non-player takes the arrow's full 10.
		assertEquals(10.0, hit(arrow, new LivingEntity(), PROJECTILE, 3), 1e-9);
	}

	@Test
	void primedTntGoesThroughArmourAndBlastProtection() {
		// Blast Protection 8 leaves 0.55, twice level 4's cut: 10 × 0.6985 × 0.55 ≈ 3.84.
		assertEquals(20 - 10 * FULL_DIAMOND_AT_075 * 0.55,
				hit(new TNTPrimed(), armoured(Enchantment.PROTECTION_EXPLOSIONS, 8), ENTITY_EXPLOSION, 10), 1e-9);
	}

	/**
	 * The player's health after the damage, and whether the event's own damage was set to 0.
	 */
	boolean damage(Player player, DamageCause cause, double damage, double health) {
		EntityDamageEvent event = new EntityDamageEvent(player, cause, damage);
		fire(event);
		assertEquals(health, player.getHealth(), 1e-9, cause.name());
		// True when the plug-in zeroed the event, meaning it handled that cause itself.
		return event.getDamage() == 0;
	}

	@Test
	void fallsAndBurningGoThroughArmourAndTheirProtection() {
		assertTrue(damage(player(false), DamageCause.FALL, 10, 10));
		Player feathered = player(false);
		// Plain boots, not a template; the expected 2.5 is 10 × 0.25, so only Feather Falling 4
		// counts, taking off 75 percent, four times the 18.75 default.
		ItemStack boots = enchanted(new ItemStack(Material.DIAMOND_BOOTS), Enchantment.PROTECTION_FALL, 4);
		feathered.getInventory().setArmorContents(new ItemStack[] { boots, null, null, null });
		assertTrue(damage(feathered, DamageCause.FALL, 10, 17.5));
		for (DamageCause cause : new DamageCause[] { DamageCause.FIRE, DamageCause.FIRE_TICK, DamageCause.LAVA })
			assertTrue(damage(armoured(Enchantment.PROTECTION_FIRE, 4), cause, 4, 20 - 4 * (1 - 40.2 * 0.25 / 100) * 0.775));
		// Drowning is not handled: the health stays 20 and the event keeps its damage.
		assertFalse(damage(armoured(Enchantment.PROTECTION_FIRE, 4), DamageCause.DROWNING, 4, 20));
	}

	@Test
	void cancelledHitsAreLeftAloneAndHealthStopsAtZero() {
		Player player = holding(Material.DIAMOND_SWORD, Enchantment.DAMAGE_ALL, 0);
		LivingEntity zombie = new LivingEntity();
		EntityDamageByEntityEvent cancelled = new EntityDamageByEntityEvent(player, zombie, ENTITY_ATTACK, 5);
		cancelled.setCancelled(true);
		fire(cancelled);
		assertEquals(20.0, zombie.getHealth());
		// A cancelled hit keeps both the target's health and the event's damage.
		assertEquals(5.0, cancelled.getDamage());
		zombie.setHealth(5);
		// A 7-point hit on 5 health leaves 0, not -2.
		assertEquals(0.0, hit(player, zombie, ENTITY_ATTACK, 1));
	}

	AbstractArrow shoot(LivingEntity shooter, float force) {
		AbstractArrow arrow = new AbstractArrow();
		// The plug-in sets the arrow's damage while handling the bow event.
		fire(new EntityShootBowEvent(shooter, template(Material.BOW), arrow, force));
		return arrow;
	}

	@Test
	void bowsSetTheArrowsDamageByShooterAndDraw() {
		AbstractArrow full = shoot(player(false), 1), half = shoot(player(false), 0.5f);
		// Full draw gives 8.5 × 1.25 = 10.625 and a critical arrow; half draw gives 8.5 × 0.5 =
		// 4.25 with none.
		assertEquals(10.625, full.getDamage(), 1e-9);
		assertTrue(full.isCritical());
		assertEquals(4.25, half.getDamage(), 1e-9);
		assertFalse(half.isCritical());

		// Skeletons and strays get 8.5 whatever the draw; only the stray at full draw is marked
		// critical, and it gets no extra damage for it.
		AbstractArrow skeletons = shoot(new Skeleton(), 0.5f), strays = shoot(new Stray(), 1);
		assertEquals(8.5, skeletons.getDamage());
		assertFalse(skeletons.isCritical());
		assertEquals(8.5, strays.getDamage());
		assertTrue(strays.isCritical());
		// Other shooters get 2.0.
		assertEquals(2.0, shoot(new LivingEntity(), 1).getDamage());
	}
}
