/*
 * Drives the core plugin end to end through console lines. Before each test the server starts and
 * Steve joins. The tests then check command replies, the preferences and timelords tables, and how
 * damage, ticks and moves play out. A regeneration starts from damage after /reborn force or at
 * low health. It holds the player in place, grants invulnerability, and counts toward a limit of
 * twelve.
 */
package io.github.torsatix.thedoctorreborn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RebornCoreTest extends StandIn {
	Player steve;
	String joined;

	/**
	 * Runs before every test, so each test gets a fresh server and database with Steve online.
	 * joined keeps the join output for joinAndQuitKeepTheRows.
	 */
	@BeforeEach
	void joinSteve() throws Exception {
		start();
		joined = run("join Steve");
		steve = server.getPlayer("Steve");
	}

	@Test
	void joinedPlayerSeesInfoAndTheItemsHaveRecipes() throws Exception {
		assertSays(run("Steve /reborn info"), "Time lord: Steve.", "Current regeneration number: 0 (12 left).", "Regeneration locked: No.");
		// Each recipe is listed with its material, its name key in quotes and its shape rows
		// joined by slashes.
		assertSays(run("recipes"), "TRIPWIRE_HOOK \"TDR.item.amulet.name\"", "shape LOL/OEO/LOL", "TDR.item.sapphire.name", "TDR.item.respirator.name", "TDR.item.pickaxe.name");
	}

	@Test
	void fixedAnswers() throws Exception {
		assertSays(run("Steve /rb"), "* /reborn info - Show your regeneration status.");
		assertSays(run("Steve /reborn version"), "The Doctor Reborn v0.1.0-BETA, Minecraft 1.12");
		assertSays(run("Steve /reborn support"), "[The Doctor Reborn :: Support]");
		// The same beta notice answers each unfinished subcommand, including admin ones once Steve
		// is op.
		String beta = "You are running a beta. This feature isn't available at the moment.";
		assertSays(run("Steve /reborn support key"), beta);
		assertSays(run("Steve /reborn home where"), beta);
		assertSays(run("op Steve", "Steve /rba toggle"), beta);
		assertSays(run("Steve /rba temptoggle"), beta);
	}

	@Test
	void infoOfADisabledTimeLordAndTooManyArguments() throws Exception {
		// Updates every preferences row; with only Steve joined, that is his row.
		sql("UPDATE preferences SET enabled = 0");
		assertSays(run("Steve /reborn info"), "Your regeneration ability was disabled by an admin.");
		// info takes no argument, so one extra word is already too many.
		assertSays(run("Steve /reborn info me"), "[TDR] Error: Too many arguments!");
	}

	@Test
	void lockIsStoredInPreferences() throws Exception {
		assertSays(run("Steve /reborn lock"), "[TDR] Error: Not enough arguments!");
		assertSays(run("Steve /reborn lock maybe"), "[TDR] Invalid arguments! Try: on/off.");
		// A second lock call is answered as already locked, and the flag is stored as 1.
		assertSays(run("Steve /reborn lock on", "Steve /reborn lock on"), "was locked.", "is already locked.");
		assertEquals(1, sql("SELECT locked FROM preferences"));
		assertSays(run("Steve /reborn lock off", "Steve /reborn lock off"), "was unlocked.", "is already unlocked.");
		assertEquals(0, sql("SELECT locked FROM preferences"));
	}

	@Test
	void forceLeavesTheNextDamageToRegenerate() throws Exception {
		// force drops Steve to 4 health and 0 food. The next 1-point hit then starts regeneration,
		// with the hunger message because food is 0.
		run("Steve /reborn force");
		assertEquals(4, steve.getHealth());
		assertEquals(0, steve.getFoodLevel());
		assertSays(run("damage Steve 1"), "[TDR] You were too hungry! Starting regeneration proccess...");
	}

	@Test
	void homeIsSetReachedAndDeleted() throws Exception {
		// Home is saved at 12.5 70 -3.25, then Steve moves away and asks to go back; the teleport
		// is delayed 4 seconds.
		assertSays(run("move Steve 12.5 70 -3.25", "Steve /reborn home set", "move Steve 0 64 0", "Steve /reborn home"), "New home location set!", "Teleporting in 4 seconds...");
		// At 20 ticks a second, 4 seconds is 80 ticks. After 79 ticks X is still 0, and the 80th
		// tick moves him home.
		run("tick 79");
		assertEquals(0, steve.getLocation().getX());
		run("tick 1");
		assertEquals("world 12.5 70.0 -3.25", steve.getLocation().toString());
		// Asking again while standing at home is refused.
		assertSays(run("Steve /reborn home"), "[TDR] You are at your home location.");
		assertSays(run("Steve /reborn home del", "Steve /reborn home"), "Home location deleted!", "* You don't have a home set!");
	}

	@Test
	void adminCommands() throws Exception {
		run("op Admin", "join Admin");
		assertSays(run("Admin /rba"), "* /rebornadmin give - Open the Admin's Fast Giver.");
		assertSays(run("Admin /rba info Steve"), "Minecraft UUID: " + steve.getUniqueId() + ".", "Online: Yes.", "Current regeneration number: 0 (12 left).", "Regeneration enabled: Yes.", "Regeneration locked: No.");
		// An unknown name and the admin's own name are both refused; the latter points to /reborn
		// info.
		assertSays(run("Admin /rba info Nobody", "Admin /rba info Admin"), "wasn't found!", "please use '/reborn info'.");
		// Forcing another player messages both sides and leaves Steve at 4 health, as the self
		// force does.
		assertSays(run("Admin /rba force Steve"), "You forced Steve to regenerate.", "[to Steve] [TDR] Admin is forcing you to regenerate.");
		assertEquals(4, steve.getHealth());
		// A known but offline time lord and an unknown name get different errors.
		assertSays(run("quit Steve", "Admin /rba force Steve", "Admin /rba force Nobody"), "The time lord Steve isn't online!", "The specified time lord wasn't found!");
		assertSays(run("Admin /rba reload"), "Connection closed!", "Connection opened!", "Database connections successfully reloaded!");
		// Splitting into two parts means DANGER appears exactly once across the two hits.
		assertEquals(2, run("damage Admin 10", "damage Admin 1").split("DANGER").length);
		assertSays(run("Admin /rba info Steve"), "Online: No.");
	}

	@Test
	void joinAndQuitKeepTheRows() throws Exception {
		assertSays(joined, "[to Steve] You were touched by the hands of Rassilon");
		assertEquals(1, sql("SELECT online FROM timelords WHERE name = 'Steve'"));
		assertEquals(1, sql("SELECT enabled FROM preferences WHERE id = 1"));
		run("quit Steve");
		assertEquals(0, sql("SELECT online FROM timelords"));
		steve.setInvulnerable(true);
		// A rejoin skips the greeting, clears invulnerability set while offline, marks the row
		// online again and adds no second preferences row.
		assertFalse(run("join Steve").contains("touched by the hands of Rassilon"));
		assertFalse(steve.isInvulnerable());
		assertEquals(1, sql("SELECT online FROM timelords"));
		assertEquals(1, sql("SELECT COUNT(*) FROM preferences"));
	}

	@Test
	void regenerationCycle() throws Exception {
		// 20 health minus 11 then 5 leaves 4, which brings the warning. The next point of damage
		// starts regeneration number 1.
		assertSays(run("damage Steve 11", "damage Steve 5"), "[TDR] DANGER: You are close to regenerate!");
		assertSays(run("damage Steve 1"), "[TDR] Starting regeneration proccess...", "[TDR] Regeneration number: 1");
		assertTrue(steve.isInvulnerable());
		// During regeneration the move is undone. After 21 ticks the flames play at the starting
		// spot, and X stays 0.
		assertSays(run("move Steve 9 64 9", "tick 21"), "[effect] MOBSPAWNER_FLAMES at world 0.0 64.0 0.0");
		assertEquals(0, steve.getLocation().getX());
		// 21 + 379 = 400 ticks until completion. Completion restores health and food to 20 and
		// stores regeneration 1.
		assertSays(run("tick 379"), "[TDR] Regeneration proccess completed!");
		assertEquals(20, steve.getHealth());
		assertEquals(20, steve.getFoodLevel());
		assertEquals(1, sql("SELECT regeneration FROM timelords"));
		// Invulnerability outlasts completion by 300 ticks: it still holds after 299 and ends on
		// the 300th.
		run("tick 299");
		assertTrue(steve.isInvulnerable());
		run("tick 1");
		assertFalse(steve.isInvulnerable());
		// Splitting into two parts means a second forced regeneration shows exactly one flames
		// line within 20 ticks.
		assertEquals(2, run("Steve /reborn force", "damage Steve 1", "tick 20").split("MOBSPAWNER_FLAMES").length);
	}

	@Test
	void noRegenerationWhenLockedOrAtTwelve() throws Exception {
		// At 12 regenerations a force plus damage is refused. At 11 a manual lock refuses too, and
		// no invulnerability is given.
		sql("UPDATE timelords SET regeneration = 12");
		assertSays(run("Steve /reborn force", "damage Steve 1"), "[TDR] You've regenerated 12 times. Regeneration disabled!");
		sql("UPDATE timelords SET regeneration = 11");
		assertSays(run("Steve /reborn lock on", "damage Steve 1"), "[TDR] You manually locked your regeneration ability. Regeneration disabled!");
		assertFalse(steve.isInvulnerable());
	}

	@Test
	void deathAtTwelveStartsOver() throws Exception {
		// At 12, 25 damage kills Steve. A broadcast names him, he is told, and his count resets to
		// 0.
		sql("UPDATE timelords SET regeneration = 12");
		assertSays(run("damage Steve 25"), "[broadcast] [TDR] Steve couldn't regenerate in time!", "[to Steve] [TDR] Ops! I think you got hurt too much!");
		assertEquals(0, sql("SELECT regeneration FROM timelords"));
	}

	@Test
	void deathDuringARegenerationCancelsItForThatPlayerAlone() throws Exception {
		// Both players regenerate at once. Alex, left at 4 health by force, dies from 10 damage,
		// which must end only his process. He moves freely and stays at 3, while Steve is held in
		// place and reaches 4.
		run("join Alex");
		sql("UPDATE timelords SET regeneration = 3");
		run("Steve /reborn force", "damage Steve 1", "Alex /reborn force", "damage Alex 10");
		Player alex = server.getPlayer("Alex");
		assertFalse(alex.isInvulnerable());
		String completed = run("move Alex 5 64 5", "move Steve 9 64 9", "tick 400");
		assertSays(completed, "[to Steve] [TDR] Regeneration proccess completed!");
		assertFalse(completed.contains("[to Alex] [TDR] Regeneration proccess completed!"));
		assertEquals(5, alex.getLocation().getX());
		assertEquals(0, steve.getLocation().getX());
		assertEquals(4, sql("SELECT regeneration FROM timelords WHERE name = 'Steve'"));
		assertEquals(3, sql("SELECT regeneration FROM timelords WHERE name = 'Alex'"));
	}

	@Test
	void permissionMessages() throws Exception {
		// A player without admin permission gets the admin-prefixed refusal.
		assertSays(run("Steve /rba info Steve"), "[TDR :: Admin] You can't do that! You don't have permission.");
		StringBuilder told = new StringBuilder();
		server.dispatchCommand(new CommandSender() {
			public void sendMessage(String message) {
				told.append(message);
			}

			public boolean hasPermission(String name) {
				return false;
			}

			public String getName() {
				return "Guest";
			}
		}, "reborn info");
		// assertEquals on the whole buffer shows the refusal is the only message this bare sender
		// receives.
		assertEquals("[TDR] You can't do that! You don't have permission.", told.toString());
	}
}
