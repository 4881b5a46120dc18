/*
 * Builds the shelf machine's item, a bookshelf whose display name and single lore line are key
 * strings. Each call returns a new stack, and no recipe is given.
 */
package io.github.torsatix.thedoctorreborn.machines;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KnowledgeShelf {
	public ItemStack getItemStack() {
		ItemStack knowledgeShelfItem = new ItemStack(Material.BOOKSHELF);
		ItemMeta knowledgeShelfMeta = knowledgeShelfItem.getItemMeta();
		knowledgeShelfMeta.setDisplayName("TDR.machine.shelf.name");
		knowledgeShelfMeta.setLore(Arrays.asList("TDR.machine.shelf.description.1"));
		knowledgeShelfItem.setItemMeta(knowledgeShelfMeta);
		return knowledgeShelfItem;
	}
}
