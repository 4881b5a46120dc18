// Stand-in for the Bukkit API (not the real one): a titled row of slots.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
	private final ItemStack[] contents;
	private final String name;

	public Inventory(int size, String name) {
		this.contents = new ItemStack[size];
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ItemStack getItem(int index) {
		return index >= 0 && index < contents.length ? contents[index] : null;
	}

	public void setItem(int index, ItemStack item) {
		contents[index] = item;
	}

	/**
	 * Puts each stack into the first empty slot; a stack that finds none is dropped.
	 */
	public void addItem(ItemStack... items) {
		for(ItemStack item : items) {
			for(int i = 0; i < contents.length; i++) {
				if(contents[i] == null) {
					contents[i] = item;
					break;
				}
			}
		}
	}

	@Override
	public String toString() {
		List<String> slots = new ArrayList<>();
		for(int i = 0; i < contents.length; i++) {
			if(contents[i] != null) {
				slots.add(i + ": " + contents[i]);
			}
		}
		return name + " " + slots;
	}
}
