/*
 * Replaces vanilla damage with damage computed from Data: each damage handler scales the event's
 * damage or its own value by Data's armor and reduction factors, sets the event damage to 0 and
 * subtracts the result through Data.removeHealth. Other handlers rewrite items so they carry the
 * plugin's attributes, either by passing them through Data.newAttack, newRange and newProtection
 * or by swapping them for template stacks from Utils.map. A custom durability counter read by
 * Data.getDurability replaces vanilla item wear. Operators are told about updates using
 * Main.update and Main.newVersion, which the version check in Main fills.
 */
package mc.balzarian.superiorpvp;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Stray;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class Events implements Listener {

	/**
	 * Only operators get the notice, and only once the version-check callback in Main.onEnable has
	 * set Main.update to true.
	 */
	@EventHandler
	private void onJoin(PlayerJoinEvent e) {

		Player p = e.getPlayer();

		if (!p.isOp())
			return;

		if (Main.update)
			p.sendMessage(ChatColor.AQUA + "[SuperiorPvp] " + ChatColor.YELLOW + "New version is available: v"
					+ Main.newVersion + "! " + ChatColor.GOLD + "To download visit: "
					+ "https://www.spigotmc.org/resources/superiorpvp.75392/");

	}

	/**
	 * LOW priority makes this run before NORMAL and higher listeners, and already-cancelled events
	 * are skipped; branches are tried in order (player attacker, other living attacker, arrow,
	 * primed TNT) and each returns after its case.
	 */
	@EventHandler(priority = EventPriority.LOW)
	private void onAttack(EntityDamageByEntityEvent e) {

		if (e.isCancelled())
			return;

		Entity v = e.getEntity();

		Entity a = e.getDamager();

		if (a instanceof Player) {

			Player p = (Player) a;

			if (v instanceof LivingEntity) {

				LivingEntity le = (LivingEntity) v;

				double d = Data.attack(p);

				// Sweep hits take their value from Utils.sweeping; any other hit counts as
				// critical when Utils.isCritical agrees, e.g. an attack value of 8 becomes 8 ×
				// 1.25 = 10.
				if (e.getCause() == DamageCause.ENTITY_SWEEP_ATTACK)
					d = Utils.sweeping(p, d);
				else if (Utils.isCritical(p))
					d *= 1.25;

				// The event is left uncancelled but carries no damage, so the health loss comes
				// only from Data.removeHealth.
				e.setDamage(0);

				Data.removeHealth(le, d);

			}
			return;
		}
		if (a instanceof LivingEntity) {

			if (v instanceof Player) {

				Player p = (Player) v;

				double d = e.getDamage();

				double r;

				// Explosion damage from a living attacker passes 0.75 to Data.armor instead of
				// using the one-argument form.
				if (e.getCause() == DamageCause.ENTITY_EXPLOSION) {

					r = Data.armor(p, 0.75);

				} else
					r = Data.armor(p);

				// Final damage is raw damage × armor factor × explosion factor; with factors of
				// 0.6 and 1, a 10 damage hit removes 6 health.
				d *= r;

				d *= Data.explosionReduce(p);

				e.setDamage(0);

				Data.removeHealth(p, d);

			}
			return;
		}
		if (a instanceof AbstractArrow) {

			AbstractArrow aa = (AbstractArrow) a;

			// Arrow damage comes from the arrow itself, which onShoot sets; living targets other
			// than players take it with no reduction.
			double d = aa.getDamage();

			// Zeroed before the target is checked, so non-living targets take no arrow damage at
			// all.
			e.setDamage(0);

			if (v instanceof Player) {

				Player p = (Player) v;

				d *= Data.armor(p, 0.75);

				d *= Data.projectileReduce(p);

				Data.removeHealth(p, d);

			} else if (v instanceof LivingEntity) {

				Data.removeHealth((LivingEntity) v, d);

			}
			return;
		}
		// Primed TNT is handled only for player targets; other targets keep the event's own
		// damage.
		if (a instanceof TNTPrimed) {

			if (v instanceof Player) {

				Player p = (Player) v;

				double d = e.getDamage();

				d *= Data.armor(p, 0.75);

				d *= Data.explosionReduce(p);
				e.setDamage(0);

				Data.removeHealth(p, d);

			}

		}
	}

	/**
	 * EntityDamageByEntityEvent is also an EntityDamageEvent, so this handler sees those too, but
	 * only FALL, FIRE, FIRE_TICK and LAVA are handled and every other cause returns before the
	 * damage is touched.
	 */
	@EventHandler(priority = EventPriority.LOW)
	private void onDamage(EntityDamageEvent e) {

		if (e.isCancelled())
			return;

		if (!(e.getEntity() instanceof Player))
			return;

		Player p = (Player) e.getEntity();
		double d = e.getDamage();

		switch (e.getCause()) {
		case FALL: {
			d *= Data.armor(p, 0.75);
			d *= Data.fallingReduce(p);
			break;
		}
		// Fire, burning and lava share one formula: armor factor for 0.25 times Data.fireReduce.
		case FIRE: {
			d *= Data.armor(p, 0.25);
			d *= Data.fireReduce(p);
			break;
		}
		case FIRE_TICK: {
			d *= Data.armor(p, 0.25);
			d *= Data.fireReduce(p);
			break;
		}
		case LAVA: {
			d *= Data.armor(p, 0.25);
			d *= Data.fireReduce(p);
			break;
		}
		default:
			return;
		}

		e.setDamage(0);
		Data.removeHealth(p, d);

	}

	/**
	 * Skeleton and stray arrows get the flat Data.bow damage; a player's arrow gets Data.range of
	 * the bow × draw force, with a further 1.25 at full force, e.g. range 6 gives 3 at force 0.5
	 * and 7.5 at force 1.
	 */
	@EventHandler
	private void onShoot(EntityShootBowEvent e) {

		if (!(e.getEntity() instanceof Player)) {

			if (e.getEntity() instanceof Skeleton || e.getEntity() instanceof Stray) {

				float power = e.getForce();

				Entity p = e.getProjectile();

				if (p instanceof AbstractArrow) {

					AbstractArrow a = (AbstractArrow) p;

					a.setDamage(Data.bow);

					a.setCritical(power >= 1);
				}
			}
			return;
		}

		double d = Data.range(e.getBow());

		float power = e.getForce();

		d *= power;

		if (power >= 1)
			d *= 1.25;

		Entity p = e.getProjectile();

		if (p instanceof AbstractArrow) {

			AbstractArrow a = (AbstractArrow) p;

			a.setDamage(d);

			a.setCritical(power >= 1);

		}
	}

	/**
	 * The item is updated one tick later, after the enchantments from this event are on it.
	 */
	@EventHandler
	private void onEnchant(EnchantItemEvent e) {

		ItemStack i = e.getItem();

		new BukkitRunnable() {

			@Override
			public void run() {

				Data.newAttack(i);
				Data.newRange(i);
				Data.newProtection(i);

			}
		}.runTaskLater(Main.plugin, 1);

	}

	@EventHandler
	private void onAnvil(PrepareAnvilEvent e) {

		ItemStack result = e.getResult();

		if (result == null)
			return;

		// The result is recomputed on a copy and set back only when the copy differs.
		ItemStack clone = result.clone();

		Data.newAttack(clone);
		Data.newRange(clone);
		Data.newProtection(clone);

		if (result.equals(clone))
			return;

		e.setResult(clone);

	}

	@EventHandler
	private void onCraftPrepare(PrepareItemCraftEvent e) {

		CraftingInventory ci = e.getInventory();

		Recipe r = e.getRecipe();

		if (r == null)
			return;

		ItemStack result = ci.getResult();

		if (result == null)
			return;

		// Only materials that have a template in Utils.map are replaced. The crafted item's damage
		// is carried over to a copy of the template.
		ItemStack item = Utils.map.get(result.getType());

		if (item == null)
			return;

		item = item.clone();

		// The crafted item's damage value is copied onto the template; the cast assumes the meta
		// implements Damageable.
		int d = ((Damageable) result.getItemMeta()).getDamage();

		ItemMeta meta = item.getItemMeta();

		((Damageable) meta).setDamage(d);

		item.setItemMeta(meta);

		ci.setResult(item);

	}

	/**
	 * Player deaths are skipped; each mob drop whose material has a template and is not already
	 * marked by Data.isWritten is replaced by a copy of the template with the drop's damage and
	 * enchantments, written back into the event's drop list.
	 */
	@EventHandler
	private void onDeath(EntityDeathEvent e) {

		List<ItemStack> list = e.getDrops();

		if (list.isEmpty())
			return;

		if (e.getEntity() instanceof Player)
			return;

		ItemStack drop = null;

		for (int i = 0; i < list.size(); i++) {

			if ((drop = list.get(i)) == null)
				continue;

			ItemStack item = Utils.map.get(drop.getType());

			if (item == null || Data.isWritten(drop))
				continue;

			item = item.clone();

			int d = ((Damageable) drop.getItemMeta()).getDamage();

			ItemMeta meta = item.getItemMeta();

			((Damageable) meta).setDamage(d);

			item.setItemMeta(meta);

			item.addEnchantments(drop.getEnchantments());

			list.set(i, item);

		}
	}

	@EventHandler
	private void onCreativeInventory(InventoryCreativeEvent e) {

		Player p = (Player) e.getWhoClicked();

		PlayerInventory pi = p.getInventory();

		new BukkitRunnable() {

			@Override
			public void run() {

				// One tick after a creative-inventory action, every slot whose stack has a
				// material and no meta is replaced by its Utils.map template; stacks with meta are
				// left as they are.
				for (int i = 0; i < pi.getSize(); i++) {

					ItemStack item;

					if ((item = pi.getItem(i)) == null || !item.getType().isItem() || item.hasItemMeta())
						continue;

					if ((item = Utils.map.get(item.getType())) == null)
						continue;

					pi.setItem(i, item);

				}

			}
		}.runTaskLater(Main.plugin, 1);

	}

	/**
	 * HIGH priority. u[0] holds the remaining custom durability: while it stays above 0 the new
	 * value is written back and vanilla wear is cancelled, e.g. 5 − 1 = 4; once it reaches 0 or
	 * below (1 − 1 = 0) the event damage becomes 10000, which breaks the item.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	private void onItemDamage(PlayerItemDamageEvent e) {

		ItemStack item = e.getItem();

		int[] u = Data.getDurability(item);

		if (u == null)
			return;

		int d = e.getDamage();

		u[0] -= d;

		if (u[0] > 0) {

			Data.writeDurability(item, u);

			e.setCancelled(true);

		} else
			e.setDamage(10000);

	}
}
