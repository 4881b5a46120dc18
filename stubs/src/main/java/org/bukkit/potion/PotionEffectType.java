// Stand-in for the Bukkit API (not the real one): only the effect type that TheDoctorReborn uses.
package org.bukkit.potion;

public enum PotionEffectType {
	HEAL
}
