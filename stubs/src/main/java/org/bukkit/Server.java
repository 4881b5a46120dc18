// Stand-in for a Bukkit server (not the real API or server): one world, players known by name,
// registered recipes, and the plugin manager and scheduler that org.bukkit.standin.Console drives.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final File folder;
	private final World world = new World("world");
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Player> onlinePlayers = new LinkedHashMap<>();
	private final List<ShapedRecipe> recipes = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();

	/**
	 * The console log prints as "[LEVEL] message" on standard output.
	 */
	public Server(File folder) {
		this.folder = folder;
		Bukkit.setServer(this);
		Logger root = Logger.getLogger("");
		for(Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		root.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLevel() + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
	}

	public File getFolder() {
		return folder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	/**
	 * The known player of that name, made at spawn when there is none.
	 */
	public Player getOfflinePlayer(String name) {
		return players.computeIfAbsent(name, n -> new Player(this, n, world.getSpawnLocation()));
	}

	public Player getPlayer(String name) {
		return onlinePlayers.get(name.toLowerCase());
	}

	public Player getPlayerExact(String name) {
		return onlinePlayers.get(name.toLowerCase());
	}

	public void setOnline(Player player, boolean online) {
		if(online) {
			onlinePlayers.put(player.getName().toLowerCase(), player);
		}else {
			onlinePlayers.remove(player.getName().toLowerCase());
		}
	}

	public int broadcastMessage(String message) {
		System.out.println("[broadcast] " + message);
		return onlinePlayers.size();
	}

	public boolean addRecipe(ShapedRecipe recipe) {
		return recipes.add(recipe);
	}

	/**
	 * The stand-in has no default recipes, so this leaves none.
	 */
	public void resetRecipes() {
		recipes.clear();
	}

	public List<ShapedRecipe> getRecipes() {
		return recipes;
	}

	/**
	 * Runs "label args..." through the enabled plugin that declares the label as a command or alias.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		Command command = pluginManager.getCommand(words[0]);
		if(command == null || !command.getPlugin().isEnabled()) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		try {
			command.getPlugin().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		}catch(RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace(System.out);
		}
		return true;
	}
}
