/*
 * Builds a single-row admin menu that hands out one stack of each of seven custom items and
 * machines. Each call creates a new inventory filled with newly built stacks. Only the "Main" menu
 * exists.
 */
package io.github.torsatix.thedoctorreborn.commands.inventories;

import io.github.torsatix.thedoctorreborn.items.NauticPickaxe;
import io.github.torsatix.thedoctorreborn.items.TeleportationAmulet;
import io.github.torsatix.thedoctorreborn.items.WaterRespirator;
import io.github.torsatix.thedoctorreborn.items.ZyonSapphire;
import io.github.torsatix.thedoctorreborn.machines.ClonnerMachine;
import io.github.torsatix.thedoctorreborn.machines.KnowledgeAltar;
import io.github.torsatix.thedoctorreborn.machines.KnowledgeShelf;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class RebornAdminGiveInventory {

	public String getItemDisplayName() {
		return "TDR :: Admin's Fast Giver";
	}

	/**
	 * Returns a 9-slot inventory with no holder, titled with getItemDisplayName(). Slots 0 to 6
	 * hold the items, slot 7 stays empty and slot 8 holds the close button. Any menu name other
	 * than "Main" gives null.
	 */
	public Inventory getCustomInventory(String menu) {
		if(menu.equals("Main")) {
			Inventory menu_Main = Bukkit.createInventory(null, 9, getItemDisplayName());
			
			ItemStack button_TeleportationAmulet = (new TeleportationAmulet()).getItemStack();
			menu_Main.setItem(0, button_TeleportationAmulet);

			ItemStack button_ZyonSapphire = (new ZyonSapphire()).getItemStack();
			menu_Main.setItem(1, button_ZyonSapphire);

			ItemStack button_ClonnerMachine = (new ClonnerMachine()).getItemStack();
			menu_Main.setItem(2, button_ClonnerMachine);

			ItemStack button_KnowledgeAltar = (new KnowledgeAltar()).getItemStack();
			menu_Main.setItem(3, button_KnowledgeAltar);

			ItemStack button_KnowledgeShelf = (new KnowledgeShelf()).getItemStack();
			menu_Main.setItem(4, button_KnowledgeShelf);

			ItemStack button_WaterRespirator = (new WaterRespirator()).getItemStack();
			menu_Main.setItem(5, button_WaterRespirator);
			
			ItemStack button_NauticPickaxe = (new NauticPickaxe()).getItemStack();
			menu_Main.setItem(6, button_NauticPickaxe);
			
			// A barrier block named "Close", whose lore repeats the menu title, fills the last
			// slot of the row.
			ItemStack button_Close = new ItemStack(Material.BARRIER);
			ItemMeta button_Close_Meta = button_Close.getItemMeta();
			button_Close_Meta.setDisplayName("Close");
			button_Close_Meta.setLore(Arrays.asList("Close the " + getItemDisplayName()));
			button_Close.setItemMeta(button_Close_Meta);
			menu_Main.setItem(8, button_Close);

			return menu_Main;
		}else {
			return null;
		}
	}
}
