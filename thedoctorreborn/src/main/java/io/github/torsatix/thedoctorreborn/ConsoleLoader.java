package io.github.torsatix.thedoctorreborn;

/**
 * Writes the plugin's console lines through its logger, which prefixes "[TheDoctorReborn]".
 */
public class ConsoleLoader {
	private RebornCore plugin;
	
	public ConsoleLoader(RebornCore plugin) {
		this.plugin = plugin;
	}
	
	public void info(String message) {
		plugin.getLogger().info(message);
	}
	
	public void warning(String message) {
		plugin.getLogger().warning(message);
	}
	
	public void severe(String message) {
		plugin.getLogger().severe(message);
	}
}
