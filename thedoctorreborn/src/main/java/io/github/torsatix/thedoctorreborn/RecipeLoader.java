/*
 * Registers the crafting recipes of four custom items with the server, and later puts the server's
 * default recipe set back.
 */
package io.github.torsatix.thedoctorreborn;

import io.github.torsatix.thedoctorreborn.items.NauticPickaxe;
import io.github.torsatix.thedoctorreborn.items.TeleportationAmulet;
import io.github.torsatix.thedoctorreborn.items.WaterRespirator;
import io.github.torsatix.thedoctorreborn.items.ZyonSapphire;

public class RecipeLoader {
	private RebornCore plugin;
    private ConsoleLoader myLogger;
    
    public RecipeLoader(RebornCore plugin, ConsoleLoader myLogger) {
    	this.plugin = plugin;
    	this.myLogger = myLogger;
    }
    
    public void createRecipes() {
    	myLogger.info("Loading recipes...");

		// Each item is built fresh just to obtain its recipe.
		plugin.getServer().addRecipe(new TeleportationAmulet().getRecipe());
		plugin.getServer().addRecipe(new ZyonSapphire().getRecipe());
		plugin.getServer().addRecipe(new WaterRespirator().getRecipe());
		plugin.getServer().addRecipe(new NauticPickaxe().getRecipe());
		
		myLogger.info("Recipes loaded.");
	}
    
    public void removeRecipes() {
    	myLogger.info("Restoring default recipes...");
    	
    	// Resetting restores the default recipe list, which also drops the four recipes added in
    	// createRecipes().
    	plugin.getServer().resetRecipes();
    }
}
