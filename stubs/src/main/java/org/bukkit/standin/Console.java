// Stand-in for a Bukkit server's console (not the real server): starts the stand-in server in a folder,
// loads and enables the jars in its plugins/, then reads one line at a time from standard input.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

public class Console {
	private final Server server;
	private final PluginManager plugins;
	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			System.out.println(message);
		}

		@Override
		public boolean hasPermission(String name) {
			return true;
		}

		@Override
		public String getName() {
			return "CONSOLE";
		}
	};

	public Console(Server server) {
		this.server = server;
		this.plugins = server.getPluginManager();
	}

	public static void main(String[] args) throws IOException {
		Server server = new Server(new File(args.length > 0 ? args[0] : "server"));
		server.getPluginManager().loadPlugins(new File(server.getFolder(), "plugins"));
		Console console = new Console(server);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while((line = in.readLine()) != null && console.execute(line)) {
		}
		console.stop();
	}

	/**
	 * Disables the enabled plugins, the last loaded first.
	 */
	public void stop() {
		for(int i = plugins.getPlugins().size() - 1; i >= 0; i--) {
			plugins.disablePlugin(plugins.getPlugins().get(i));
		}
	}

	/**
	 * Runs one console line; returns false on "stop".
	 */
	public boolean execute(String line) {
		String[] words = line.trim().split(" +");
		System.out.println("> " + line.trim());
		if(words[0].startsWith("/")) {
			server.dispatchCommand(console, line.trim().substring(1));
		}else if(words[0].equals("stop")) {
			return false;
		}else if(words[0].equals("recipes")) {
			server.getRecipes().forEach(System.out::println);
		}else if(words.length < 2) {
			System.out.println("Unknown console line.");
		}else if(words[0].equals("tick")) {
			for(int i = Integer.parseInt(words[1]); i > 0; i--) {
				server.getScheduler().tick();
			}
		}else if(words[1].startsWith("/")) {
			Player player = server.getPlayer(words[0]);
			if(player == null) {
				System.out.println(words[0] + " is not online.");
			}else {
				server.dispatchCommand(player, line.trim().substring(words[0].length()).trim().substring(1));
			}
		}else {
			execute(words, server.getOfflinePlayer(words[1]));
		}
		return true;
	}

	private void execute(String[] words, Player player) {
		boolean online = server.getPlayer(player.getName()) == player;
		if(words[0].equals("op")) {
			player.setOp(true);
		}else if(words[0].equals("join") && !online) {
			server.setOnline(player, true);
			plugins.callEvent(new PlayerJoinEvent(player));
		}else if(!online) {
			System.out.println(player.getName() + " is not online.");
		}else if(words[0].equals("quit")) {
			plugins.callEvent(new PlayerQuitEvent(player));
			server.setOnline(player, false);
		}else if(words[0].equals("status")) {
			System.out.println(player.getName() + ": health " + player.getHealth() + ", food " + player.getFoodLevel() + ", at " + player.getLocation() + ", invulnerable " + player.isInvulnerable());
			System.out.println("open inventory: " + player.getOpenInventory());
			System.out.println("items: " + player.getInventory());
		}else if(words[0].equals("damage") && words.length == 3) {
			damage(player, Double.parseDouble(words[2]));
		}else if(words[0].equals("move") && words.length == 5) {
			Location before = player.getLocation();
			PlayerMoveEvent event = new PlayerMoveEvent(player);
			plugins.callEvent(event);
			if(!event.isCancelled() && player.getLocation() == before) {
				player.teleport(new Location(before.getWorld(), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
			}
		}else if(words[0].equals("click") && words.length == 3) {
			click(player, Integer.parseInt(words[2]));
		}else {
			System.out.println("Unknown console line.");
		}
	}

	/**
	 * An invulnerable player takes nothing; otherwise the damage event runs first, and health at 0 or
	 * below is a death, then a respawn at spawn with full health and food.
	 */
	private void damage(Player player, double amount) {
		if(player.isInvulnerable()) {
			System.out.println(player.getName() + " is invulnerable.");
			return;
		}
		EntityDamageEvent event = new EntityDamageEvent(player);
		plugins.callEvent(event);
		if(!event.isCancelled()) {
			player.setHealth(player.getHealth() - amount);
		}
		if(player.getHealth() <= 0) {
			plugins.callEvent(new PlayerDeathEvent(player));
			// Respawn follows death at once here and fires no respawn event, whereas a Bukkit
			// player respawns only on request and fires PlayerRespawnEvent.
			player.setHealth(20);
			player.setFoodLevel(20);
			player.teleport(player.getWorld().getSpawnLocation());
			System.out.println(player.getName() + " died and respawned at " + player.getLocation());
		}
	}

	/**
	 * A click that no handler cancels takes the item out of the slot.
	 */
	private void click(Player player, int slot) {
		Inventory inventory = player.getOpenInventory();
		if(inventory == null) {
			System.out.println(player.getName() + " has no open inventory.");
			return;
		}
		InventoryClickEvent event = new InventoryClickEvent(player, inventory, slot);
		plugins.callEvent(event);
		if(!event.isCancelled() && inventory.getItem(slot) != null) {
			// The item simply vanishes here, whereas on a Bukkit server a plain click moves it
			// onto the cursor.
			inventory.setItem(slot, null);
		}
	}
}
