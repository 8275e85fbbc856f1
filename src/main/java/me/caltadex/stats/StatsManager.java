/*
 * Reads stats back and tracks session time. getStat chooses the YAML file or the SQL table using
 * Main.instance.useSql, and getKdRatio builds on it for the kill/death ratio. The join handler
 * records a join time in a static map keyed by UUID string. getFormattedPlaytime turns the elapsed
 * time since that entry into days, hours, minutes and seconds.
 */
package me.caltadex.stats;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;

import me.caltadex.main.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class StatsManager implements Listener
{
	public Main plugin;
	
	public
	StatsManager(Main plugin)
	{
		this.plugin = plugin;
	}
	
	/**
	 * Scales by 10^places, rounds to the nearest long and divides back. For example, 1.4567 with 2
	 * places becomes 145.67, rounds to 146 and returns 1.46. Negative places are rejected.
	 */
	public static double roundTo(double value, int places) 
	{
		if (places < 0)
		{
			throw new IllegalArgumentException();
		}
		
		long factor = (long) Math.pow(10, places);
		value = value * factor;
	
		return (double) Math.round(value) / factor;
	}
	
	/**
	 * Static, so the map is shared by every StatsManager instance. A rejoin overwrites the stored
	 * time for that player.
	 */
	public static HashMap<String, Long> joinTimes = new HashMap<>(); //Join time in milliseconds per player UUID
		
	public double getStat(Player p, String stat) throws SQLException, IOException
	{
			
			if (Main.instance.useSql == false)
			{	
			PlayerDataFile user = new PlayerDataFile(p.getUniqueId());
			FileConfiguration playerData = user.getConfig();
			
			// A missing key reads as 0.0, so an absent file or stat returns zero.
			return (playerData.getDouble("Other." + stat));
			}
			
			if (Main.instance.useSql == true)
			{
				UUID uuid = p.getUniqueId();
				
				// The stat name is bound as a parameter. The first matching row's StatsCount is
				// returned, and no match falls through to 0.
				try (PreparedStatement statement = plugin.connection.prepareStatement("SELECT * FROM `"+uuid+"` WHERE `PlayerStats` = ?;")) {
				statement.setString(1, stat);
				
				ResultSet res = statement.executeQuery();
				
				if(res.next())
				{
					return res.getDouble("StatsCount");
				}
				
			if(!res.next())
			
			return (0);
			}
			
			}	
		
		return (0);
	
	}
	
	public double 	getKdRatio(Player p) throws IOException, SQLException
	{
		
			Double Kills = getStat(p, "Kills");
			Double Deaths = getStat(p, "Deaths");
			
			// Deaths are floored at 1 to avoid dividing by zero. For example, 7 kills with 0
			// deaths gives 7.0, and 7 kills with 3 deaths gives 2.33.
			return (roundTo((Kills / Math.max(Deaths, 1)), 2));
	
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) //Records the time the player joined
	{
		Player p = e.getPlayer();
		String uuid = p.getUniqueId().toString();
		
		joinTimes.put(uuid , System.currentTimeMillis());
	}
	
	public String getFormattedPlaytime(Player p) //Formats the time played since joining
	{
		long now = System.currentTimeMillis();
		// With no recorded join, the current time is stored, so the playtime reads zero and
		// counting starts from this call.
		long joined = joinTimes.computeIfAbsent(p.getUniqueId().toString(), uuid -> now);
		long played = now - joined;
		// Each unit is taken modulo the next larger one. For example, 93,784,000 ms gives 4
		// seconds, 3 minutes, 2 hours and 1 day.
		long seconds = played / 1000 % 60;
		long minutes = played / (60 * 1000) % 60;
		long hours = played / (60 * 60 * 1000) % 24;
		long days = played / (24 * 60 * 60 * 1000); 
		
		String fulltime = "Days: " + days + " Hours: " + hours + " Minutes: " + minutes + " Seconds: " + seconds;
		return (fulltime);
}
	
}
