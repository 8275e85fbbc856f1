/*
 * Turns a player's stored numbers into menu items. Each builder reads a value from the player's
 * YAML data file, or from the MySQL tables named after the player's UUID when plugin.useSql is
 * set. It formats that value with format and makes it the single lore line of an item from
 * createItem. createMobEgg reads per-mob kills this way, while createStatItem leaves the lookup to
 * StatsManager. The SQL paths use plugin.connection as Main opened it, so a connection must
 * already exist.
 */
package me.caltadex.items;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.Collections;

import me.caltadex.main.Main;
import me.caltadex.stats.PlayerDataFile;
import me.caltadex.stats.StatsManager;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds the items of the stats menus from the player's stats.
 */
public class ReflectiveItemFactory {
	
	public Main plugin;
	/**
	 * A StatsManager of this factory's own, separate from the one Main registers as a listener.
	 */
	public StatsManager playerStats;
	
	public ReflectiveItemFactory(Main plugin) {
		this.plugin = plugin;
		playerStats = new StatsManager(plugin);
	}
	
	public ItemStack createItem(Player p, Material material, int amount, String name, String lore) {
		ItemStack item = new ItemStack(material, amount);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(Collections.singletonList(lore));
		item.setItemMeta(meta);
		return item;
	}
	
	public ItemStack createPlayerHead() {
		return new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
	}
	
	//A spawn egg of the mob's type, named after the mob, showing how many of it the player killed.
	//Spawn egg meta exists only on newer servers, so its type is set by reflection.
	public ItemStack createMobEgg(Player p, EntityType type, String mob) throws SQLException, ClassNotFoundException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		// createItem has already set the mob name and the formatted kill count; the meta is read
		// again here so that name and lore carry over when the spawned type is added.
		ItemStack egg = createItem(p, Material.MONSTER_EGG, 1, mob, format(getKills(p, mob)));
		ItemMeta meta = egg.getItemMeta();
		// The class and method are looked up at run time. A server without the class throws
		// ClassNotFoundException to the caller. If the meta is not a SpawnEggMeta, invoke throws
		// IllegalArgumentException.
		Class.forName("org.bukkit.inventory.meta.SpawnEggMeta").getMethod("setSpawnedType", EntityType.class).invoke(meta, type);
		egg.setItemMeta(meta);
		return egg;
	}
	
	public ItemStack createStatItem(Player p, Material material, int amount, String name, String stat) throws SQLException, IOException {
		return createItem(p, material, amount, name, format(playerStats.getStat(p, stat)));
	}
	
	public String getJoinDate(Player p) throws SQLException {
		if (!plugin.useSql) {
			return new PlayerDataFile(p.getUniqueId()).getConfig().getString("Other.JoinDate");
		}
		// Try-with-resources closes the statement on every return or exception, and with it the
		// open result set.
		try (Statement statement = plugin.connection.createStatement()) {
			ResultSet res = statement.executeQuery("SELECT `FirstLogin` FROM `" + p.getUniqueId() + "other`");
			// The first row of the UUID-plus-other table is the player's; an empty table gives an
			// empty string.
			return res.next() ? res.getString("FirstLogin") : "";
		}
	}
	
	private double getKills(Player p, String mob) throws SQLException {
		if (!plugin.useSql) {
			return new PlayerDataFile(p.getUniqueId()).getConfig().getDouble("Kills." + mob);
		}
		// The table is named by the player's UUID and the mob name is bound as a parameter;
		// closing the statement on exit keeps the connection's open statement count unchanged.
		try (PreparedStatement statement = plugin.connection.prepareStatement("SELECT `StatsCount` FROM `" + p.getUniqueId() + "` WHERE `PlayerStats` = ?;")) {
			statement.setString(1, mob);
			ResultSet res = statement.executeQuery();
			// A mob with no row counts as 0 kills, the same as a missing key in the YAML file.
			return res.next() ? res.getDouble("StatsCount") : 0;
		}
	}
	
	//Counts show as whole numbers, distances with at most two decimals.
	private static String format(double value) {
		// DecimalFormat rounds half-even by default, so 2.456 becomes 2.46, 1.0 becomes 1 and 0
		// becomes 0.
		return new DecimalFormat("#.##").format(value);
	}
}
