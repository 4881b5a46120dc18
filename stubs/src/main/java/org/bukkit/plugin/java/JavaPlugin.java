// Stand-in for the Bukkit API (not the real one): a plugin that the stand-in plugin manager loads.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class JavaPlugin {
	private Server server;
	private String name;
	private String version;
	private File dataFolder;
	private Logger logger;
	private boolean enabled;

	/**
	 * Called once by the plugin manager before the plugin is enabled. The logger prefixes "[name] ".
	 */
	public void init(Server server, final String name, String version, File dataFolder) {
		this.server = server;
		this.name = name;
		this.version = version;
		this.dataFolder = dataFolder;
		this.logger = new Logger(name, null) {
			@Override
			public void log(LogRecord record) {
				record.setMessage("[" + name + "] " + record.getMessage());
				super.log(record);
			}
		};
		logger.setParent(Logger.getLogger(""));
	}

	public Server getServer() {
		return server;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public Logger getLogger() {
		return logger;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * The flag changes before onEnable runs and after onDisable ran.
	 */
	public void setEnabled(boolean enabled) {
		if(enabled) {
			this.enabled = true;
			onEnable();
		}else {
			onDisable();
			this.enabled = false;
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	/**
	 * Copies a resource of the plugin's jar to the same path in the data folder; an existing file is kept
	 * unless replace is true.
	 */
	public void saveResource(String resourcePath, boolean replace) {
		File out = new File(dataFolder, resourcePath);
		try(InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath)) {
			if(in == null) {
				throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
			}
			if(out.exists() && !replace) {
				logger.warning("Could not save " + out.getName() + " to " + out + " because " + out.getName() + " already exists.");
				return;
			}
			out.getParentFile().mkdirs();
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}catch(IOException e) {
			logger.severe("Could not save " + out.getName() + " to " + out + ": " + e);
		}
	}
}
