// Stand-in for the Bukkit API (not the real one): only the materials that TheDoctorReborn uses.
package org.bukkit;

public enum Material {
	BARRIER, BOOKSHELF, DIAMOND, DIAMOND_PICKAXE, DISPENSER, ENCHANTMENT_TABLE, EYE_OF_ENDER, GLASS, GLASS_BOTTLE,
	IRON_INGOT, LEATHER, OBSIDIAN, PRISMARINE_CRYSTALS, PRISMARINE_SHARD, SPONGE, STICK, TRIPWIRE_HOOK
}
