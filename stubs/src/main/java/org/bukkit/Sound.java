// Stand-in for the Bukkit API (not the real one): only the sounds that TheDoctorReborn plays.
package org.bukkit;

public enum Sound {
	BLOCK_PORTAL_TRIGGER, ENTITY_ENDERMEN_TELEPORT
}
