/*
 * Counts per-player activity (blocks broken, blocks placed, distance moved and joins), storing it
 * either in the player's YAML file or in the player's SQL table. Each handler reads the UseSQL
 * config key directly. In file mode it reads the counter, adds to it and saves the file on every
 * event, but only when the file already exists. In SQL mode it runs a single UPDATE that
 * increments the matching stat row seeded by LoginListener. SQL exceptions are not caught here and
 * leave the handler.
 */
package me.caltadex.listeners;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;

import me.caltadex.main.Main;
import me.caltadex.stats.PlayerDataFile;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class StatListener implements Listener
{
	public Main plugin;
	
	public StatListener(Main plugin)
	{
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e) throws IOException, SQLException, ClassNotFoundException
	{
		
		// If no file exists for this player, the break is not counted at all.
		if(!plugin.getConfig().getBoolean("UseSQL"))
		{
			PlayerDataFile user = new PlayerDataFile(e.getPlayer().getUniqueId());
			if(user.getFile().exists())
			{
		
			FileConfiguration playerData = user.getConfig();
			
			int Mined = playerData.getInt("Other.Mined");
			// The key lives under the Other section written by PlayerDataFile.createDefaults, so
			// getStat(p, "Mined") can read it back.
			playerData.set("Other.Mined", Mined + 1);
			
			user.save();
		
			}
			
		}

		if(plugin.getConfig().getBoolean("UseSQL"))
        {
                // try-with-resources closes the statement even when the update throws.
                try (Statement statement = plugin.connection.createStatement()) {
                Player p = e.getPlayer();
                UUID uuid = p.getUniqueId();

                // The increment happens inside SQL. If the 'Mined' row is missing, the UPDATE
                // matches nothing and the count stays unchanged.
                String add = "UPDATE `"+uuid+"` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Mined'";
                statement.executeUpdate(add);
                }
        }
		}
			
			
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent e) throws IOException, SQLException, ClassNotFoundException
	{
			
			if(!plugin.getConfig().getBoolean("UseSQL"))
			{
				PlayerDataFile user = new PlayerDataFile(e.getPlayer().getUniqueId());
			
				if(user.getFile().exists())
				{
				
				FileConfiguration playerData = user.getConfig();
				
				// canBuild false means the placement is not allowed, so it counts in neither
				// backend; the SQL branch below applies the same check.
				if (e.canBuild())
				{
				
				int Placed = playerData.getInt("Other.Placed");
				playerData.set("Other.Placed", Placed + 1);
			
				user.save();
			
				}
			
		}
		
		}
		
		if(plugin.getConfig().getBoolean("UseSQL") && e.canBuild())
        {
                try (Statement statement = plugin.connection.createStatement()) {
                Player p = e.getPlayer();
                UUID uuid = p.getUniqueId();

                String add = "UPDATE `"+uuid+"` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Placed'";
                statement.executeUpdate(add);
                }
        }
		
	}
			
			
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) throws IOException, SQLException, ClassNotFoundException
	{
					
		if(!plugin.getConfig().getBoolean("UseSQL"))
		{		
			PlayerDataFile user = new PlayerDataFile(e.getPlayer().getUniqueId());
			if(user.getFile().exists())
			{
		
			FileConfiguration playerData = user.getConfig();
			
			double Distance = playerData.getDouble("Other.Distance");
			double distTravelled = e.getFrom().distance(e.getTo());
			
			playerData.set("Other.Distance", Distance + distTravelled);
			
			// The file is written to disk on every move event.
			user.save();
		
			}
			
		}		
					
		if(plugin.getConfig().getBoolean("UseSQL"))
        {
                try (Statement statement = plugin.connection.createStatement()) {
                Player player = e.getPlayer();
                UUID uuid = player.getUniqueId();
                double distTravelled = e.getFrom().distance(e.getTo());

                // The distance is concatenated as a decimal literal, for example "+ 5.0", so the
                // column accumulates fractional distance.
                String add = "UPDATE `"+uuid+"` SET `StatsCount` = `StatsCount` +"+distTravelled+" WHERE `PlayerStats` = 'Distance'";
                statement.executeUpdate(add);
                }
        }
					
	}
				
				
	/**
	 * HIGH priority puts this after StatsManager's NORMAL join handler for the same event.
	 */
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerJoin(PlayerJoinEvent e) throws IOException, SQLException, ClassNotFoundException
	{
			
		if(!plugin.getConfig().getBoolean("UseSQL"))
		{
				
			PlayerDataFile user = new PlayerDataFile(e.getPlayer().getUniqueId());	
			if(user.getFile().exists())
			{
			
			FileConfiguration playerData = user.getConfig();
			
			int joined = playerData.getInt("Other.Logins");
			playerData.set("Other.Logins", joined + 1);
			
			user.save();
			
			}
			
		}
		
		if(plugin.getConfig().getBoolean("UseSQL"))
        {
                try (Statement statement = plugin.connection.createStatement()) {
                Player p = e.getPlayer();
                UUID uuid = p.getUniqueId();

                String add = "UPDATE `"+uuid+"` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Logins'";
                statement.executeUpdate(add);
                }
        }
	
	}
	
}
