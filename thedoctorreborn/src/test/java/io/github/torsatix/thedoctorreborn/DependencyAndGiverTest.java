/*
 * Checks two paths on the StandIn harness. A first start writes two dependency jars into plugins/
 * and asks for a restart. A second start in the same folder only reports them updated. The admin
 * fast giver puts a clicked item into the player's inventory and closes from another slot.
 */
package io.github.torsatix.thedoctorreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class DependencyAndGiverTest extends StandIn {
	@Test
	void dependenciesAreInstalledOnTheFirstStartOnly() throws Exception {
		assertSays(start(), "Installing dependency: NoteBlockAPI.jar", "Installing dependency: SpaciousLibSpigot.jar", "Dependency installed.", "restart the server");
		assertTrue(folder.resolve("plugins/NoteBlockAPI.jar").toFile().isFile());
		assertTrue(folder.resolve("plugins/SpaciousLibSpigot.jar").toFile().isFile());
		stop();
		String second = start();
		assertSays(second, "Dependencies updated.");
		assertFalse(second.contains("Installing") || second.contains("restart the server"), second);
	}

	@Test
	void fastGiverGivesItemsAndCloses() throws Exception {
		start();
		run("op Admin", "join Admin", "Admin /rba give", "click Admin 1", "click Admin 7");
		Player admin = server.getPlayer("Admin");
		assertEquals(Material.DIAMOND, admin.getInventory().getItem(0).getType());
		// The slot 7 click adds nothing, so only one diamond was given. The menu stays open, with
		// slot 1 still showing the diamond.
		assertNull(admin.getInventory().getItem(1));
		assertEquals(Material.DIAMOND, admin.getOpenInventory().getItem(1).getType());
		run("click Admin 8");
		assertNull(admin.getOpenInventory());
		// Run from the console with no player name in front, the command is refused.
		assertSays(run("/rba give"), "[TDR] You must be a player to do that!");
	}
}
