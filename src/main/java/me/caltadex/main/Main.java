/*
 * On enable it stores itself in the static instance and writes the default config.yml if none
 * exists. It copies UseSQL and StatsDisabled into both this object and the static Settings, and
 * opens the MySQL connection in SQL mode. It then registers the listeners and one StatsMenu that
 * also runs /stats. Other classes reach storage through the public useSql flag and connection
 * field, which Database fills lazily and onDisable closes and clears.
 */
package me.caltadex.main;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import me.caltadex.listeners.KillListener;
import me.caltadex.listeners.LoginListener;
import me.caltadex.listeners.StatListener;
import me.caltadex.menu.StatsMenu;
import me.caltadex.stats.StatsManager;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Chooses YAML or MySQL storage from config.yml and registers the listeners and /stats.
 */
public class Main extends JavaPlugin {
	
	public static Main instance;
	public boolean useSql;
	public Connection connection;
	public Database database = new Database();
	
	public static class Settings {
		public static boolean USE_SQL;
		public static boolean statsDisabled;
	}
	
	/**
	 * The MySQL database of config.yml, opened once.
	 */
	public class Database {
		public Connection getConnection() throws SQLException {
			// Only a null field leads to a connect, so repeated calls share one connection until
			// onDisable sets it back to null.
			if (connection == null) {
				FileConfiguration config = getConfig();
				connection = DriverManager.getConnection("jdbc:mysql://" + config.getString("MySQL.Host") + ":" + config.getInt("MySQL.Port") + "/" + config.getString("MySQL.Database"), config.getString("MySQL.User"), config.getString("MySQL.Password"));
			}
			return connection;
		}
	}
	
	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		useSql = Settings.USE_SQL = getConfig().getBoolean("UseSQL");
		Settings.statsDisabled = getConfig().getBoolean("StatsDisabled");
		if (useSql) {
			try {
				database.getConnection();
			} catch (SQLException e) {
				// A failed connect is only printed: enabling goes on and connection stays null.
				e.printStackTrace();
			}
		}
		
		// One menu object both handles its inventory events and executes /stats.
		StatsMenu menu = new StatsMenu(this);
		PluginManager manager = getServer().getPluginManager();
		manager.registerEvents(new LoginListener(this), this);
		manager.registerEvents(new StatListener(this), this);
		manager.registerEvents(new KillListener(this), this);
		manager.registerEvents(new StatsManager(this), this);
		manager.registerEvents(menu, this);
		getCommand("stats").setExecutor(menu);
	}
	
	//Closes the database; the next enable opens it again.
	@Override
	public void onDisable() {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
			connection = null;
		}
	}
}
