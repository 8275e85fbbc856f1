/*
 * Runs the plugin with YAML storage in a ConsoleServer and checks what joins, block and move
 * events, mob and player kills and the menus record and show. Results are read from the files
 * under Stats and from the console's rendering of open inventories. Menu lines read slot,
 * material, name and lore, separated by bars, and clicks name a slot number. Some tests call the
 * other menu and listener classes directly to check that they agree with the registered ones.
 */
package me.caltadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.caltadex.listeners.KillListener2;
import me.caltadex.listeners.KillStatsListener;
import me.caltadex.listeners.StatsListener;
import me.caltadex.main.Main;
import me.caltadex.menu.LegacyStatsMenu;
import me.caltadex.menu.StatsMenu;
import me.caltadex.menu.StatsMenuAltHandler;
import me.caltadex.menu.StatsMenuHandler;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.meta.SpawnEggMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class YamlStatsTest extends PluginTestBase {

	@BeforeEach
	void enable() throws Exception {
		start(false);
	}

	@Test
	void enablingWritesTheConfigAndRegistersStats() {
		// Enabling with no config in place writes the default one, with UseSQL off and the
		// dd/MM/yyyy date pattern.
		FileConfiguration config = YamlConfiguration.loadConfiguration(new File(plugins, "Stats/config.yml"));
		assertFalse(config.getBoolean("UseSQL"));
		assertEquals("dd/MM/yyyy", config.getString("DateFormat"));
		// Run from the console, /stats prints this line instead of opening a menu, which also
		// shows the command was registered.
		assertEquals("/stats (players only)\n", run("cmd console stats"));
	}

	@Test
	void loginCreatesThePlayersFileWithDefaults() {
		run("join Alex");
		FileConfiguration data = data("Alex");
		// A first join writes zeroed Kills and Other sections and today's JoinDate into the
		// player's file.
		assertEquals(0, data.getInt("Kills.Bat"));
		assertEquals(0, data.getInt("Kills.Total"));
		assertEquals(0, data.getInt("Other.Mined"));
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), data.getString("Other.JoinDate"));
	}

	@Test
	void miningPlacingAndWalkingAreCounted() {
		// A move of 3 along x and 4 along z is sqrt(9 + 16) = 5 blocks.
		run("join Alex", "break Alex", "place Alex", "place Alex", "move Alex 3 0 4");
		FileConfiguration data = data("Alex");
		assertEquals(1, data.getInt("Other.Mined"));
		assertEquals(2, data.getInt("Other.Placed"));
		assertEquals(5.0, data.getDouble("Other.Distance"), 1e-9);
	}

	@Test
	void mobKillsRaiseTheirKindAndTheTotal() {
		// A variant named after the base type is counted under the variant's name only, as the
		// zeros for Skeleton and Villager check.
		run("join Alex", "kill Alex ZOMBIE", "kill Alex SKELETON WITHER", "kill Alex VILLAGER HUSK");
		FileConfiguration data = data("Alex");
		assertEquals(1, data.getInt("Kills.Zombie"));
		assertEquals(1, data.getInt("Kills.Wither Skeleton"));
		assertEquals(1, data.getInt("Kills.Husk"));
		assertEquals(0, data.getInt("Kills.Skeleton"));
		assertEquals(0, data.getInt("Kills.Villager"));
		assertEquals(3, data.getInt("Kills.Total"));

		// Bo's four subtype kills each count once under their own name and 4 in all on Total.
		run("join Bo", "kill Bo CAVE_SPIDER", "kill Bo PIG_ZOMBIE", "kill Bo MAGMA_CUBE", "kill Bo MUSHROOM_COW");
		data = data("Bo");
		for (String[] kind : SUBTYPES) {
			assertEquals(1, data.getInt("Kills." + kind[0]), kind[0]);
			assertEquals(0, data.getInt("Kills." + kind[1]), "a " + kind[0] + " is no " + kind[1]);
		}
		assertEquals(4, data.getInt("Kills.Total"));
	}

	/** The kinds that the server's types make a subtype of another, each with that other kind. */
	static final String[][] SUBTYPES = { { "Cave Spider", "Spider" }, { "Zombie Pigman", "Zombie" }, { "Magma Cube", "Slime" }, { "Mooshroom", "Cow" } };

	@Test
	void theOtherKillListenersCountEachKillOnceAndSaveDeaths() {
		// Three more kill listeners are registered next to KillListener for this test only.
		for (Listener listener : new Listener[] { new KillListener2(Main.instance), new KillStatsListener(Main.instance), new StatsListener(Main.instance) }) {
			server.getPluginManager().registerEvents(listener, Main.instance);
		}
		run("join Alex", "join Bo", "kill Alex CAVE_SPIDER", "kill Alex PIG_ZOMBIE", "kill Alex MAGMA_CUBE", "kill Alex MUSHROOM_COW", "kill Alex PLAYER Bo");
		//Four listeners now, KillListener among them, each counting every kill and death once.
		FileConfiguration data = data("Alex");
		for (String[] kind : SUBTYPES) {
			assertEquals(4, data.getInt("Kills." + kind[0]), kind[0]);
			assertEquals(0, data.getInt("Kills." + kind[1]), "a " + kind[0] + " is no " + kind[1]);
		}
		// Four mob kills and one player kill, each counted by four listeners, give 5 × 4 = 20, so
		// a player kill also raises Kills.Total.
		assertEquals(20, data.getInt("Kills.Total"));
		assertEquals(4, data.getInt("Other.Kills"));
		assertEquals(4, data("Bo").getInt("Other.Deaths"));
	}

	@Test
	void menusShowTheRecordedStatsAndCancelEveryClick() {
		run("join Alex", "break Alex", "kill Alex CREEPER");
		// /stats opens the main menu, whose slot 0 is the Mob Stats item.
		assertTrue(run("cmd Alex stats", "show Alex").contains("MainMenu\n0 | DRAGON_EGG | Mob Stats"));
		// Even a click on an empty slot is cancelled, and the main menu stays open.
		assertEquals("click cancelled\n", run("click Alex 1"), "an empty slot");
		assertTrue(run("show Alex").contains("MainMenu"));

		String mobStats = run("click Alex 0", "show Alex");
		assertTrue(mobStats.contains("Mob Stats\n"));
		// Splitting gives one more piece than there are matches, so this counts 41 eggs, the last
		// of them Total in slot 40.
		assertEquals(41, mobStats.split("MONSTER_EGG").length - 1);
		assertTrue(mobStats.contains("5 | MONSTER_EGG | Creeper | 1\n"));
		assertTrue(mobStats.contains("40 | MONSTER_EGG | Total | 1\n"));
		// The spawned type is read back from the item's SpawnEggMeta, which checks the reflective
		// call in createMobEgg.
		assertEquals(EntityType.CREEPER, ((SpawnEggMeta) StatsMenu.mobStatsMenu.getItem(5).getItemMeta()).getSpawnedType());
		EntityType[] eggs = { EntityType.EVOKER, EntityType.HUSK, EntityType.LLAMA, EntityType.STRAY, EntityType.VEX, EntityType.VINDICATOR, EntityType.WITHER_SKELETON };
		// Paired by index with eggs: Evoker in slot 9, Husk in 13 and so on up to Wither Skeleton
		// in 36.
		int[] slots = { 9, 13, 15, 30, 31, 33, 36 };
		for (int i = 0; i < slots.length; i++) {
			assertEquals(eggs[i], ((SpawnEggMeta) StatsMenu.mobStatsMenu.getItem(slots[i]).getItemMeta()).getSpawnedType());
		}

		// From mob stats, slot 44 goes back and slot 3 opens PVP stats, where Kills and Deaths are
		// still zero.
		assertTrue(run("click Alex 44", "click Alex 3", "show Alex").contains("PVP Stats\n0 | DIAMOND_SWORD | Kills | 0\n2 | MOSSY_COBBLESTONE | Deaths | 0\n"));
		// Slot 8 of PVP stats goes back and slot 6 opens world stats, where a fresh player shows
		// no time online.
		String worldStats = run("click Alex 8", "click Alex 6", "show Alex");
		assertTrue(worldStats.contains("World Stats\n0 | WATCH | Time Spent Online | Days: 0 Hours: 0 Minutes: 0"));
		assertTrue(worldStats.contains("1 | WATCH | Joined Date | " + new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
		assertTrue(worldStats.contains("3 | DIAMOND_PICKAXE | Mined Blocks | 1\n"));

		// From world stats, slot 8 goes back to the main menu and slot 8 there closes the
		// inventory; both clicks are cancelled.
		assertEquals("click cancelled\nclick cancelled\n", run("click Alex 8", "click Alex 8"), "back, then close");
		assertTrue(run("show Alex").contains("Alex has no open inventory"));
	}

	@Test
	void eachPlayerSeesTheirOwnStatsInEveryMenu() throws Exception {
		run("join Alex", "join Bo", "kill Alex CREEPER", "cmd Alex stats", "cmd Bo stats", "click Alex 0", "click Bo 0");
		// Bo opens mob stats after Alex, so this checks that Bo's menu does not replace what Alex
		// sees.
		assertTrue(run("show Alex").contains("5 | MONSTER_EGG | Creeper | 1\n"));
		Player alex = server.player("Alex"), bo = server.player("Bo");
		// The same check for the three other menu classes, each called directly with Alex first
		// and Bo second.
		LegacyStatsMenu legacy = new LegacyStatsMenu(Main.instance);
		legacy.openMobStats(alex);
		legacy.openMobStats(bo);
		assertTrue(run("show Alex").contains("| Creeper | 1\n"));
		StatsMenuHandler handler = new StatsMenuHandler(Main.instance);
		handler.openMobStats(alex);
		handler.openMobStats(bo);
		assertTrue(run("show Alex").contains("| Creeper | 1\n"));
		StatsMenuAltHandler altHandler = new StatsMenuAltHandler(Main.instance);
		altHandler.openMobStats(alex);
		altHandler.openMobStats(bo);
		assertTrue(run("show Alex").contains("| Creeper | 1\n"));
	}

	@Test
	void theSpawnerOfTheOtherMainMenusOpensMobStats() throws Exception {
		run("join Alex");
		StatsMenuHandler handler = new StatsMenuHandler(Main.instance);
		// Registered here so that this handler's own click handling answers the click on slot 0.
		server.getPluginManager().registerEvents(handler, Main.instance);
		handler.openMainMenu(server.player("Alex"));
		// Clicking slot 0 of that main menu must open mob stats, whose slot 0 is the Bat egg.
		assertTrue(run("click Alex 0", "show Alex").contains("Mob Stats\n0 | MONSTER_EGG | Bat"));

		// start makes a new ConsoleServer and enables again, so the handler registered above stays
		// with the previous server.
		start(false);
		run("join Alex");
		StatsMenuAltHandler altHandler = new StatsMenuAltHandler(Main.instance);
		server.getPluginManager().registerEvents(altHandler, Main.instance);
		altHandler.openMainMenu(server.player("Alex"));
		assertTrue(run("click Alex 0", "show Alex").contains("Mob Stats\n0 | MONSTER_EGG | Bat"));
	}

	@Test
	void playerKillsAndDeathsGiveTheKillDeathRatio() {
		run("join Alex", "join Bo", "kill Alex PLAYER Bo", "kill Alex PLAYER Bo");
		// Two kills over zero deaths show as 2.0, the kill count itself.
		assertTrue(run("cmd Alex stats", "click Alex 3", "show Alex").contains("4 | EMERALD | KDR | KDR: 2.0\n"), "no deaths yet");
		// After Alex dies twice, 2 kills over 2 deaths give 1.0; Bo's deaths count only the kills
		// by Alex.
		run("die Alex", "die Alex");
		assertEquals(2, data("Alex").getInt("Other.Kills"));
		assertEquals(2, data("Alex").getInt("Other.Deaths"));
		assertEquals(2, data("Bo").getInt("Other.Deaths"));
		assertTrue(run("cmd Alex stats", "click Alex 3", "show Alex").contains("4 | EMERALD | KDR | KDR: 1.0\n"));
	}

	@Test
	void eachJoinCountsOneLogin() {
		run("join Alex");
		assertEquals(1, data("Alex").getInt("Other.Logins"));
		// Every join adds one, repeats included.
		run("join Alex");
		assertEquals(2, data("Alex").getInt("Other.Logins"));
	}
}
