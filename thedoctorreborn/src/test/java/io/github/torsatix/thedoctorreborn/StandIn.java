/*
 * Gives each test class a fresh server folder, a console that runs command lines, output capture
 * and direct SQL on the plugin's SQLite file. start points the tdr.site property at folder/site,
 * so a test writes pages with site before start. run and start return all that was printed to
 * System.out while they ran. assertSays checks that each expected text appears somewhere in that
 * output.
 */
package io.github.torsatix.thedoctorreborn;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Server;
import org.bukkit.standin.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plugin as the stand-in server loads it, in a new server folder, with the remote pages
 * read from files in that folder's site/.
 */
abstract class StandIn {
	@TempDir
	Path folder;
	Server server;
	Console console;

	/**
	 * Starts the stand-in server with the compiled plugin; returns what the start printed.
	 */
	String start() throws Exception {
		// Set before the plugin loads, so its page reads point at this test's own site folder.
		System.setProperty("tdr.site", folder.resolve("site").toUri().toString());
		return capture(() -> {
			server = new Server(folder.toFile());
			console = new Console(server);
			server.getPluginManager().enablePlugin(server.getPluginManager().loadPlugin(new File("target/classes")));
		});
	}

	void site(String page, String text) throws Exception {
		Files.createDirectories(folder.resolve("site"));
		Files.write(folder.resolve("site").resolve(page), text.getBytes("UTF-8"));
	}

	String run(String... lines) throws Exception {
		return capture(() -> {
			for(String line : lines) {
				console.execute(line);
			}
		});
	}

	@AfterEach
	void stop() throws Exception {
		// console is still null when a test never called start, so there is nothing to stop.
		if(console != null) {
			capture(console::stop);
		}
	}

	int sql(String statement) throws SQLException {
		try(Connection conn = DriverManager.getConnection("jdbc:sqlite:" + folder.resolve("plugins/TheDoctorReborn/tdr.db")); Statement stmt = conn.createStatement()) {
			if(statement.startsWith("SELECT")) {
				ResultSet rs = stmt.executeQuery(statement);
				// Returns the first column of the first row, or -100 when the query finds no rows.
				return rs.next() ? rs.getInt(1) : -100;
			}
			// Any statement not starting with SELECT returns the number of rows it changed.
			return stmt.executeUpdate(statement);
		}
	}

	interface Step {
		void run() throws Exception;
	}

	private static String capture(Step step) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			step.run();
		}finally {
			// Restored in finally, so a failing step never leaves later output captured.
			System.setOut(out);
		}
		return bytes.toString("UTF-8");
	}

	static void assertSays(String output, String... expected) {
		for(String text : expected) {
			assertTrue(output.contains(text), "expected \"" + text + "\" in:\n" + output);
		}
	}
}
