/*
 * Runs the plugin in MySQL mode against a live database and checks, through SQL and StatsManager,
 * what joins, blocks, walking, mob and player kills and the menus store and show. Each test uses
 * player names with random suffixes, and dropTables removes those players' two tables afterwards
 * and closes the plugin's connection. Several tests compare the driver's count of open statements
 * before and after actions to check that the plugin closes every statement it opens.
 */
package me.caltadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import me.caltadex.listeners.KillListener2;
import me.caltadex.listeners.KillStatsListener;
import me.caltadex.listeners.StatsListener;
import me.caltadex.main.Main;
import me.caltadex.stats.StatsManager;

import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * MySQL mode, against the database that the shipped config.yml names.
 */
class SqlStatsTest extends PluginTestBase {

	/**
	 * Every unique name handed out in the current test, so dropTables knows whose tables to
	 * remove.
	 */
	private final List<String> players = new ArrayList<>();

	@BeforeEach
	void enable() throws Exception {
		start(true);
	}

	@AfterEach
	void dropTables() throws SQLException {
		for (String player : players) {
			UUID uuid = server.player(player).getUniqueId();
			// Each player has a stats table named by the UUID and a second table with the suffix
			// other, the names ReflectiveItemFactory queries.
			Main.instance.connection.createStatement().executeUpdate("DROP TABLE IF EXISTS `" + uuid + "`, `" + uuid + "other`");
		}
		// Closed only after the drops, since they run on this connection.
		Main.instance.connection.close();
	}

	/** A player of this test alone, so that a rerun finds none of its tables. */
	private String player(String name) {
		// The first eight characters of a random UUID string come before its first dash, so Bo
		// becomes Bo followed by eight hex digits.
		String unique = name + UUID.randomUUID().toString().substring(0, 8);
		players.add(unique);
		return unique;
	}

	private double stat(String player, String row) throws Exception {
		// Reads through a fresh StatsManager by way of getStat, the same call the menu items use.
		return new StatsManager(Main.instance).getStat(server.player(player), row);
	}

	/** The statements left open on the plugin's connection, which keeps each one until it is closed. */
	private int openStatements() {
		return ((com.mysql.jdbc.Connection) Main.instance.connection).getActiveStatementCount();
	}

	@Test
	void loginCreatesTheStatsTableAndTheFirstLogin() throws Exception {
		String bo = player("Bo");
		run("join " + bo);
		UUID uuid = server.player(bo).getUniqueId();
		Statement statement = Main.instance.connection.createStatement();
		ResultSet rows = statement.executeQuery("SELECT COUNT(*) FROM `" + uuid + "`");
		rows.next();
		// A first join fills the UUID table with 48 rows.
		assertEquals(48, rows.getInt(1));
		ResultSet other = statement.executeQuery("SELECT `UUID`, `FirstLogin` FROM `" + uuid + "other`");
		other.next();
		assertEquals(uuid.toString(), other.getString("UUID"));
		// FirstLogin holds today's date in the default dd/MM/yyyy pattern.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), other.getString("FirstLogin"));
		run("join " + bo);
		rows = statement.executeQuery("SELECT COUNT(*) FROM `" + uuid + "`");
		rows.next();
		assertEquals(48, rows.getInt(1), "a second login adds no rows");

		// The live config is changed before Cy's first join; with dots in place of slashes the
		// join must still create all 48 rows and store the date in the new pattern.
		Main.instance.getConfig().set("DateFormat", "dd.MM.yyyy");
		String cy = player("Cy");
		run("join " + cy);
		uuid = server.player(cy).getUniqueId();
		rows = statement.executeQuery("SELECT COUNT(*) FROM `" + uuid + "`");
		rows.next();
		assertEquals(48, rows.getInt(1), "a date format that is no arithmetic");
		other = statement.executeQuery("SELECT `FirstLogin` FROM `" + uuid + "other`");
		other.next();
		assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date()), other.getString("FirstLogin"));
	}

	@Test
	void loginsMiningPlacingAndWalkingAreCounted() throws Exception {
		String bo = player("Bo");
		run("join " + bo);
		// Taken after the join, so only statements left open by the later events would change the
		// count.
		int open = openStatements();
		run("break " + bo, "place " + bo);
		// Five moves of 0.2 along x add up to a Distance of 1.0; the 1e-9 delta absorbs the
		// rounding of repeated floating-point sums.
		for (int i = 0; i < 5; i++) {
			run("move " + bo + " 0.2 0 0");
		}
		assertEquals(1, stat(bo, "Logins"));
		assertEquals(1, stat(bo, "Mined"));
		assertEquals(1, stat(bo, "Placed"));
		assertEquals(1.0, stat(bo, "Distance"), 1e-9);
		assertEquals(open, openStatements(), "each event and lookup closes its statement");
	}

	@Test
	void mobKillsRaiseTheirKindAndTheTotal() throws Exception {
		String bo = player("Bo");
		run("join " + bo);
		int open = openStatements();
		// A kill given as SKELETON STRAY counts under Stray alone, while Total counts both kills.
		run("kill " + bo + " CREEPER", "kill " + bo + " SKELETON STRAY");
		assertEquals(open, openStatements(), "each kill closes its statement");
		assertEquals(1, stat(bo, "Creeper"));
		assertEquals(1, stat(bo, "Stray"));
		assertEquals(0, stat(bo, "Skeleton"));
		assertEquals(2, stat(bo, "Total"));

		// Each of these four kinds is a subtype of another in the server's types, so each kill
		// must land on its own kind only; Total goes from 2 to 6.
		run("kill " + bo + " CAVE_SPIDER", "kill " + bo + " PIG_ZOMBIE", "kill " + bo + " MAGMA_CUBE", "kill " + bo + " MUSHROOM_COW");
		for (String[] kind : YamlStatsTest.SUBTYPES) {
			assertEquals(1, stat(bo, kind[0]), kind[0]);
			assertEquals(0, stat(bo, kind[1]), "a " + kind[0] + " is no " + kind[1]);
		}
		assertEquals(6, stat(bo, "Total"));
	}

	@Test
	void theOtherKillListenersCountEachKillOnceAndCloseTheirStatements() throws Exception {
		// Three more kill listeners are registered next to KillListener for this test only.
		for (Listener listener : new Listener[] { new KillListener2(Main.instance), new KillStatsListener(Main.instance), new StatsListener(Main.instance) }) {
			server.getPluginManager().registerEvents(listener, Main.instance);
		}
		String bo = player("Bo");
		run("join " + bo);
		int open = openStatements();
		run("kill " + bo + " CAVE_SPIDER", "kill " + bo + " PIG_ZOMBIE", "kill " + bo + " MAGMA_CUBE", "kill " + bo + " MUSHROOM_COW");
		assertEquals(open, openStatements());
		//Four listeners now, KillListener among them, each counting every kill once.
		for (String[] kind : YamlStatsTest.SUBTYPES) {
			assertEquals(4, stat(bo, kind[0]), kind[0]);
			assertEquals(0, stat(bo, kind[1]), "a " + kind[0] + " is no " + kind[1]);
		}
		// Four kills, each counted by four listeners, give 16 on Total.
		assertEquals(16, stat(bo, "Total"));
	}

	@Test
	void playerKillsRaiseKillsAndTheVictimsDeaths() throws Exception {
		String alex = player("Alex"), bo = player("Bo");
		// Alex kills Bo twice and Bo kills Alex once, so Alex has 2 kills over 1 death, a ratio of
		// 2.0.
		run("join " + alex, "join " + bo, "kill " + alex + " PLAYER " + bo, "kill " + alex + " PLAYER " + bo, "kill " + bo + " PLAYER " + alex);
		assertEquals(2, stat(alex, "Kills"));
		assertEquals(2, stat(bo, "Deaths"));
		assertEquals(2.0, new StatsManager(Main.instance).getKdRatio(server.player(alex)));
	}

	@Test
	void statsMenusShowTheStoredValues() throws SQLException {
		String alex = player("Alex"), bo = player("Bo");
		run("join " + alex, "join " + bo, "kill " + alex + " CREEPER", "kill " + alex + " PLAYER " + bo, "cmd " + alex + " stats");
		// Slot 0 of the main menu opens mob stats, where slot 5 holds the Creeper egg with its
		// count of 1.
		assertTrue(run("click " + alex + " 0", "show " + alex).contains("5 | MONSTER_EGG | Creeper | 1\n"));
		// Slot 44 of the mob menu leads back to the main menu, whose slot 3 opens the PVP stats.
		assertTrue(run("click " + alex + " 44", "click " + alex + " 3", "show " + alex).contains("0 | DIAMOND_SWORD | Kills | 1\n"));
		int open = openStatements();
		assertTrue(run("click " + alex + " 8", "click " + alex + " 6", "show " + alex).contains("1 | WATCH | Joined Date | " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + "\n"));
		// Opening mob stats once more, after the count is taken, checks that reading every kill
		// row also leaves no statement open.
		run("click " + alex + " 8", "click " + alex + " 0");
		assertEquals(open, openStatements(), "the menus close their statements");

		// With the stats table gone, the next mob-menu build hits an SQL error.
		Main.instance.connection.createStatement().executeUpdate("DROP TABLE `" + server.player(alex).getUniqueId() + "`");
		run("click " + alex + " 44");
		// From the main menu, slot 0 must still cancel the click although building the mob menu
		// fails.
		assertEquals("click cancelled\n", run("click " + alex + " 0"), "a database error cancels the click too");
	}
}
