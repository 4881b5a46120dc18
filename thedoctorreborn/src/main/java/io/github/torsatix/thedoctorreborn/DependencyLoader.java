/*
 * Installs two bundled library jars into the server's plugin folder, which is the parent of this
 * plugin's data folder, when they are not already there. For each missing jar, run() extracts the
 * copy packed in the plugin into a resources subfolder of the data folder, then moves it up beside
 * the other plugin jars. getFile() supplies the target paths that run() checks.
 */
package io.github.torsatix.thedoctorreborn;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;

public class DependencyLoader {
	private RebornCore plugin;
    private ConsoleLoader myLogger;
    
    public DependencyLoader(RebornCore plugin, ConsoleLoader myLogger) {
    	this.plugin = plugin;
    	this.myLogger = myLogger;
    }
    
    /**
     * Returns true only when both jars were already present; if either one was missing, it returns
     * false.
     */
    public boolean run() {
    	boolean isInstalled = true;
    	
    	myLogger.info("Updating dependencies...");
    	
		File noteBlockApiFile = getFile("NoteBlockAPI");
		File spaciousLibSpigotFile = getFile("SpaciousLibSpigot");
		
		if(!noteBlockApiFile.exists()) {
			myLogger.warning("Installing dependency: NoteBlockAPI.jar");
			
			// Creates the plugin folder if it does not exist yet.
			noteBlockApiFile.getParentFile().mkdirs();
			plugin.saveResource("resources/NoteBlockAPI.jar", false);
			
			try {
				// The destination is the same path that getFile("NoteBlockAPI") builds.
				Files.move(new File(plugin.getDataFolder(), "resources/NoteBlockAPI.jar"), new File(plugin.getDataFolder().getParent(), "NoteBlockAPI.jar"));
			} catch (IOException e) {
				myLogger.severe("Error while installing dependencies: " + e.getMessage());
			}
			
			myLogger.warning("Dependency installed.");
			
			if(isInstalled) isInstalled = false;
		}
		
		if(!spaciousLibSpigotFile.exists()) {
			myLogger.warning("Installing dependency: SpaciousLibSpigot.jar");
			
			spaciousLibSpigotFile.getParentFile().mkdirs();
			plugin.saveResource("resources/SpaciousLibSpigot.jar", false);
			
			try {
				Files.move(new File(plugin.getDataFolder(), "resources/SpaciousLibSpigot.jar"), new File(plugin.getDataFolder().getParent(), "SpaciousLibSpigot.jar"));
			} catch (IOException e) {
				myLogger.severe("Error while installing dependencies: " + e.getMessage());
			}
			
			myLogger.warning("Dependency installed.");
			
			if(isInstalled) isInstalled = false;
		}
		
    	myLogger.info("Dependencies updated.");
    	
    	return isInstalled;
    }
    
	/**
	 * Only the exact names "NoteBlockAPI" and "SpaciousLibSpigot" map to a jar; any other name
	 * gives null.
	 */
	public File getFile(String fileName) {
		if(fileName.equals("NoteBlockAPI")) {
			return (new File(plugin.getDataFolder().getParent(), "NoteBlockAPI.jar"));
		}else if(fileName.equals("SpaciousLibSpigot")) {
			return (new File(plugin.getDataFolder().getParent(), "SpaciousLibSpigot.jar"));
		}else {
			return null;
		}
	}
}
