// Stand-in for the Bukkit API (not the real one): only the effects that TheDoctorReborn plays.
package org.bukkit;

public enum Effect {
	MOBSPAWNER_FLAMES
}
