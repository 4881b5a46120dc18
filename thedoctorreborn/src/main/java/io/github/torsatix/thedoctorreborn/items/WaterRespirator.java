/*
 * Builds the respirator item, a glass bottle with a key string as display name and one lore line,
 * and a shaped recipe that crafts that same stack. Each getItemStack call builds a new ItemStack,
 * so a caller changing one stack leaves later results unchanged.
 */
package io.github.torsatix.thedoctorreborn.items;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class WaterRespirator {
	public ItemStack getItemStack() {
		ItemStack waterRespiratorItem = new ItemStack(Material.GLASS_BOTTLE);
		ItemMeta waterRespiratorMeta = waterRespiratorItem.getItemMeta();
		waterRespiratorMeta.setDisplayName("TDR.item.respirator.name");
		waterRespiratorMeta.setLore(Arrays.asList("TDR.item.respirator.description.1"));
		waterRespiratorItem.setItemMeta(waterRespiratorMeta);
		return waterRespiratorItem;
	}
	
	public ShapedRecipe getRecipe() {
		ShapedRecipe waterRespiratorRecipe = new ShapedRecipe(getItemStack());
		// Glass around a sponge, with iron ingots above and below it.
		waterRespiratorRecipe.shape("GIG", "GSG", "GIG");
		waterRespiratorRecipe.setIngredient('G', Material.GLASS);
		waterRespiratorRecipe.setIngredient('I', Material.IRON_INGOT);
		waterRespiratorRecipe.setIngredient('S', Material.SPONGE);
		return waterRespiratorRecipe;
	}
}
