/*
 * Builds the amulet item, a tripwire hook carrying a display name and lore, and a three-by-three
 * shaped recipe whose result is a fresh copy of that item.
 */
package io.github.torsatix.thedoctorreborn.items;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class TeleportationAmulet {
	public ItemStack getItemStack() {
		ItemStack teleportationAmuletItem = new ItemStack(Material.TRIPWIRE_HOOK);
		ItemMeta teleportationAmuletMeta = teleportationAmuletItem.getItemMeta();
		teleportationAmuletMeta.setDisplayName("TDR.item.amulet.name");
		teleportationAmuletMeta.setLore(Arrays.asList("TDR.item.amulet.description.1", "TDR.item.amulet.description.2", "AVA.2056-BETA"));
		teleportationAmuletItem.setItemMeta(teleportationAmuletMeta);
		return teleportationAmuletItem;
	}
	
	public ShapedRecipe getRecipe() {
		// Each call builds its own result stack through getItemStack.
		ShapedRecipe teleportationAmuletRecipe = new ShapedRecipe(getItemStack());
		// Row by row, leather fills the four corners, obsidian the four edge slots, and an eye of
		// ender the centre.
		teleportationAmuletRecipe.shape("LOL", "OEO", "LOL");
		teleportationAmuletRecipe.setIngredient('L', Material.LEATHER);
		teleportationAmuletRecipe.setIngredient('O', Material.OBSIDIAN);
		teleportationAmuletRecipe.setIngredient('E', Material.EYE_OF_ENDER);
		return teleportationAmuletRecipe;
	}
}
