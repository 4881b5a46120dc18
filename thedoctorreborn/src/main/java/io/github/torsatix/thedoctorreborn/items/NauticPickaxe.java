/*
 * Builds the custom pickaxe item: a diamond pickaxe whose display name and single lore line are
 * key strings. It also builds a shaped recipe whose result is that same stack. getRecipe calls
 * getItemStack, so a change to the name or lore also changes what crafting yields. Each call
 * returns a new stack.
 */
package io.github.torsatix.thedoctorreborn.items;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class NauticPickaxe {
	public ItemStack getItemStack() {
		ItemStack nauticPickaxeItem = new ItemStack(Material.DIAMOND_PICKAXE);
		ItemMeta nauticPickaxeMeta = nauticPickaxeItem.getItemMeta();
		nauticPickaxeMeta.setDisplayName("TDR.item.pickaxe.name");
		nauticPickaxeMeta.setLore(Arrays.asList("TDR.item.pickaxe.description.1"));
		nauticPickaxeItem.setItemMeta(nauticPickaxeMeta);
		return nauticPickaxeItem;
	}
	
	public ShapedRecipe getRecipe() {
		ShapedRecipe nauticPickaxeRecipe = new ShapedRecipe(getItemStack());
		// A diamond pickaxe head edged with prismarine shards, on two sticks.
		nauticPickaxeRecipe.shape("PDP", " S ", " S ");
		nauticPickaxeRecipe.setIngredient('P', Material.PRISMARINE_SHARD);
		nauticPickaxeRecipe.setIngredient('D', Material.DIAMOND);
		nauticPickaxeRecipe.setIngredient('S', Material.STICK);
		return nauticPickaxeRecipe;
	}
}
