/*
 * Builds the sapphire item, an ordinary diamond given a key-string name and one lore line, and a
 * recipe turning five diamonds and four prismarine crystals into one such diamond.
 */
package io.github.torsatix.thedoctorreborn.items;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class ZyonSapphire {
	public ItemStack getItemStack() {
		ItemStack zyonSapphireItem = new ItemStack(Material.DIAMOND);
		ItemMeta zyonSapphireMeta = zyonSapphireItem.getItemMeta();
		zyonSapphireMeta.setDisplayName("TDR.item.sapphire.name");
		zyonSapphireMeta.setLore(Arrays.asList("TDR.item.sapphire.description.1"));
		zyonSapphireItem.setItemMeta(zyonSapphireMeta);
		return zyonSapphireItem;
	}
	
	public ShapedRecipe getRecipe() {
		ShapedRecipe zyonSapphireRecipe = new ShapedRecipe(getItemStack());
		// Diamonds in the corners and the centre, prismarine crystals on the edges.
		zyonSapphireRecipe.shape("DCD", "CDC", "DCD");
		// The result is still Material.DIAMOND, so only its meta sets it apart from the diamonds
		// used as D.
		zyonSapphireRecipe.setIngredient('D', Material.DIAMOND);
		zyonSapphireRecipe.setIngredient('C', Material.PRISMARINE_CRYSTALS);
		return zyonSapphireRecipe;
	}
}
