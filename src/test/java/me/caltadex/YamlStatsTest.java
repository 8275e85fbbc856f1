package me.caltadex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.caltadex.menu.StatsMenu;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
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
		FileConfiguration config = YamlConfiguration.loadConfiguration(new File(plugins, "Stats/config.yml"));
		assertFalse(config.getBoolean("UseSQL"));
		assertEquals("dd/MM/yyyy", config.getString("DateFormat"));
		assertEquals("/stats (players only)\n", run("cmd console stats"));
	}

	@Test
	void loginCreatesThePlayersFileWithDefaults() {
		run("join Alex");
		FileConfiguration data = data("Alex");
		assertEquals(0, data.getInt("Kills.Bat"));
		assertEquals(0, data.getInt("Kills.Total"));
		assertEquals(0, data.getInt("Other.Mined"));
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), data.getString("Other.JoinDate"));
	}

	@Test
	void miningPlacingAndWalkingAreCounted() {
		run("join Alex", "break Alex", "place Alex", "place Alex", "move Alex 3 0 4");
		FileConfiguration data = data("Alex");
		assertEquals(1, data.getInt("Other.Mined"));
		assertEquals(2, data.getInt("Other.Placed"));
		assertEquals(5.0, data.getDouble("Other.Distance"), 1e-9);
	}

	@Test
	void mobKillsRaiseTheirKindAndTheTotal() {
		run("join Alex", "kill Alex ZOMBIE", "kill Alex SKELETON WITHER", "kill Alex VILLAGER HUSK");
		FileConfiguration data = data("Alex");
		assertEquals(1, data.getInt("Kills.Zombie"));
		assertEquals(1, data.getInt("Kills.Wither Skeleton"));
		assertEquals(1, data.getInt("Kills.Husk"));
		assertEquals(0, data.getInt("Kills.Skeleton"));
		assertEquals(0, data.getInt("Kills.Villager"));
		assertEquals(3, data.getInt("Kills.Total"));
	}

	@Test
	void menusShowTheRecordedStatsAndCancelEveryClick() {
		run("join Alex", "break Alex", "kill Alex CREEPER");
		assertTrue(run("cmd Alex stats", "show Alex").contains("MainMenu\n0 | DRAGON_EGG | Mob Stats"));
		assertEquals("click cancelled\n", run("click Alex 1"), "an empty slot");
		assertTrue(run("show Alex").contains("MainMenu"));

		String mobStats = run("click Alex 0", "show Alex");
		assertTrue(mobStats.contains("Mob Stats\n"));
		assertEquals(41, mobStats.split("MONSTER_EGG").length - 1);
		assertTrue(mobStats.contains("5 | MONSTER_EGG | Creeper | 1\n"));
		assertTrue(mobStats.contains("40 | MONSTER_EGG | Total | 1\n"));
		assertEquals(EntityType.CREEPER, ((SpawnEggMeta) StatsMenu.mobStatsMenu.getItem(5).getItemMeta()).getSpawnedType());

		assertTrue(run("click Alex 44", "click Alex 3", "show Alex").contains("PVP Stats\n0 | DIAMOND_SWORD | Kills | 0\n2 | MOSSY_COBBLESTONE | Deaths | 0\n"));
		String worldStats = run("click Alex 8", "click Alex 6", "show Alex");
		assertTrue(worldStats.contains("World Stats\n0 | WATCH | Time Spent Online | Days: 0 Hours: 0 Minutes: 0"));
		assertTrue(worldStats.contains("1 | WATCH | Joined Date | " + new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
		assertTrue(worldStats.contains("3 | DIAMOND_PICKAXE | Mined Blocks | 1\n"));

		assertEquals("click cancelled\nclick cancelled\n", run("click Alex 8", "click Alex 8"), "back, then close");
		assertTrue(run("show Alex").contains("Alex has no open inventory"));
	}

	@Test
	void playerKillsAndDeathsGiveTheKillDeathRatio() {
		run("join Alex", "join Bo", "kill Alex PLAYER Bo", "kill Alex PLAYER Bo", "die Alex");
		assertEquals(2, data("Alex").getInt("Other.Kills"));
		assertEquals(1, data("Alex").getInt("Other.Deaths"));
		assertEquals(2, data("Bo").getInt("Other.Deaths"));
		assertTrue(run("cmd Alex stats", "click Alex 3", "show Alex").contains("4 | EMERALD | KDR | KDR: 2.0\n"));
	}

	@Test
	void eachJoinCountsOneLogin() {
		run("join Alex");
		assertEquals(1, data("Alex").getInt("Other.Logins"));
		run("join Alex");
		assertEquals(2, data("Alex").getInt("Other.Logins"));
	}
}
