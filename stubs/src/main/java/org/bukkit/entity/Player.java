// Stand-in for the Bukkit API (not the real one): a player of an offline-mode server, whose UUID comes from the name.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {
	private final Server server;
	private final String name;
	private final UUID uniqueId;
	private final Inventory inventory = new Inventory(36, "Inventory");
	private Inventory openInventory;
	private Location location;
	private double health = 20;
	private int foodLevel = 20;
	private boolean invulnerable;
	private boolean op;

	public Player(Server server, String name, Location location) {
		this.server = server;
		this.name = name;
		this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.location = location;
	}

	@Override
	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	/**
	 * Ops hold every permission; other players hold those that plugin.yml gives by default.
	 */
	@Override
	public boolean hasPermission(String permission) {
		// Unlike Bukkit, ops here also hold permissions whose default is false, and non-ops lack
		// those whose default is notop.
		return op || "true".equals(server.getPluginManager().getPermissionDefault(permission));
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Any value is stored here, unlike Bukkit, which throws for health below 0 or above the
	 * maximum.
	 */
	public void setHealth(double health) {
		this.health = health;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public boolean isInvulnerable() {
		return invulnerable;
	}

	public void setInvulnerable(boolean invulnerable) {
		this.invulnerable = invulnerable;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		if(effect.getType() == PotionEffectType.HEAL) {
			health = 20;
		}
		return true;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	/**
	 * Always a new Location, even to the place the player stands on.
	 */
	public boolean teleport(Location to) {
		location = new Location(to.getWorld(), to.getX(), to.getY(), to.getZ());
		return true;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
	}

	public void closeInventory() {
		openInventory = null;
	}
}
