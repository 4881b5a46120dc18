/*
 * Builds the altar machine's item, an enchanting table whose display name and single lore line are
 * key strings. Each call returns a new stack, and no recipe is given.
 */
package io.github.torsatix.thedoctorreborn.machines;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KnowledgeAltar {
	public ItemStack getItemStack() {
		ItemStack knowledgeAltarItem = new ItemStack(Material.ENCHANTMENT_TABLE);
		ItemMeta knowledgeAltarMeta = knowledgeAltarItem.getItemMeta();
		knowledgeAltarMeta.setDisplayName("TDR.machine.altar.name");
		knowledgeAltarMeta.setLore(Arrays.asList("TDR.machine.altar.description.1"));
		knowledgeAltarItem.setItemMeta(knowledgeAltarMeta);
		return knowledgeAltarItem;
	}
}
