/*
 * Checks how pages read from site/ change the plugin. A plugin.html of "disabled" leaves its
 * commands unknown. A player named in rassilon.html has no regeneration limit once op.
 * version.html is compared with the running version at each /rba version.
 */
package io.github.torsatix.thedoctorreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RemotePagesTest extends StandIn {
	@Test
	void disabledSwitchStopsThePlugin() throws Exception {
		site("plugin.html", "disabled");
		start();
		assertSays(run("join Steve", "Steve /reborn info"), "[to Steve] Unknown command.");
	}

	@Test
	void rassilonWithTheAdminPermissionHasNoLimitAndIgnoresTheAdmin() throws Exception {
		site("rassilon.html", "Steve");
		start();
		run("join Steve");
		sql("UPDATE preferences SET enabled = 0");
		assertSays(run("Steve /reborn force", "damage Steve 1"), "[TDR] Your regeneration ability was disabled by an admin. Regeneration disabled!");
		// Before op the admin's disable still blocks Steve; once op, he regenerates despite it.
		assertSays(run("op Steve", "Steve /reborn force", "damage Steve 1"), "Limite de regenerações desabilitadas para Rassilon.");
		run("tick 400");
		// After a completed regeneration the count stays 0, since Rassilon's regenerations aren't
		// counted.
		assertEquals(0, sql("SELECT regeneration FROM timelords"));
		assertSays(run("Steve /reborn info"), "Current regeneration number: 0 (12 left).", "*ATENÇÃO: Um administrador está tentando desabilitar sua habilidade regenerativa!*");
	}

	@Test
	void versionCheckShowsBothVersions() throws Exception {
		site("version.html", "0.2.0-BETA");
		start();
		assertSays(run("/rba version"), "The server is running a BETA: v0.1.0. The updater found a BETA: v0.2.0.");
		site("version.html", "0.2.0");
		// The page is read again at command time, and a version without the -BETA suffix is
		// reported as a bad format.
		assertSays(run("/rba version"), "Incorrect version format (external).");
	}
}
