/*
 * Builds the ClonnerMachine item: a dispenser carrying a key-string display name and one lore
 * line, made afresh on each call. No recipe is defined here.
 */
package io.github.torsatix.thedoctorreborn.machines;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ClonnerMachine {
	public ItemStack getItemStack() {
		ItemStack clonnerMachineItem = new ItemStack(Material.DISPENSER);
		ItemMeta clonnerMachineMeta = clonnerMachineItem.getItemMeta();
		clonnerMachineMeta.setDisplayName("TDR.machine.clonner.name");
		clonnerMachineMeta.setLore(Arrays.asList("TDR.machine.clonner.description.1"));
		clonnerMachineItem.setItemMeta(clonnerMachineMeta);
		return clonnerMachineItem;
	}
}
