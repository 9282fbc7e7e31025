// Part of the server stand-in (stubs/) for the Bukkit 1.16 server that SuperiorPvp runs in.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

/**
 * A player standing at the world's spawn; it keeps the messages it receives and the sounds played to it.
 */
public class Player extends LivingEntity implements CommandSender {

	private final PlayerInventory inventory = new PlayerInventory();
	private final List<String> messages = new ArrayList<>();
	private final List<String> sounds = new ArrayList<>();
	private boolean op;
	private boolean sprinting;
	private Vector velocity = new Vector(0, 0, 0);

	@Override
	public void sendMessage(String message) {
		messages.add(message);
	}

	public List<String> getMessages() {
		return messages;
	}

	public List<String> getSounds() {
		return sounds;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public Vector getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Location getEyeLocation() {
		return new Location(0, 64 + 1.62, 0);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		sounds.add(sound + " at " + location + ", volume " + volume + ", pitch " + pitch);
	}
}
