/*
 * Wraps one player's YAML stats file at dataFolder/PlayerDatabases/<uuid>.yml. The constructor
 * resolves the path and loads the file at once; a missing file yields an empty configuration
 * rather than an error. Callers check getFile().exists(), call createDefaults to seed a new
 * player, or edit getConfig() and then call save(). Each instance loads its own copy, so two
 * instances for the same player do not see each other's unsaved changes.
 */
package me.caltadex.stats;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import me.caltadex.main.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerDataFile {
	
	private File file;
	private FileConfiguration config;
	private UUID playerId;
	
	private static Main plugin;
	
	public PlayerDataFile(UUID uuid)
	{
		playerId = uuid; 
		
		file	 = new 
		File(Main.instance.getDataFolder() + File.separator + "PlayerDatabases", uuid + ".yml");
		config   = YamlConfiguration.loadConfiguration(file);
	
	}
	
	/**
	 * Writes the full default layout into the loaded configuration and then saves it, which
	 * creates the file. Kills holds per-mob counters plus Player and Total, and Other holds the
	 * general counters. Existing values in memory at these keys are overwritten.
	 */
	public void createDefaults(UUID uuid) {
       	 
        	Date now = new Date(); 
        	// Uses the same DateFormat config pattern as the SQL FirstLogin column, so JoinDate
        	// here is formatted text rather than the epoch millis stored in SQL mode.
        	SimpleDateFormat format = new SimpleDateFormat(Main.instance.getConfig().getString("DateFormat"));
        
            //Kills data
        	
        	//Creates a section named "Kills"
        	config.createSection("Kills");
        	
        	//Sets every mob kill count to zero
        	
        		//Vanilla
        	
        	config.set("Kills.Bat" , 0);
        	config.set("Kills.Chicken" , 0);
        	config.set("Kills.Cow" , 0);
        	config.set("Kills.Mooshroom" , 0);
        	config.set("Kills.Pig" , 0);
        	config.set("Kills.Rabbit" , 0);
        	
        	config.set("Kills.Creeper" , 0);
        	config.set("Kills.Sheep" , 0);
        	config.set("Kills.Horse" , 0);
        	config.set("Kills.Squid" , 0);
        	config.set("Kills.Villager" , 0);
        	
        	config.set("Kills.Cave Spider" , 0);
        	config.set("Kills.Enderman" , 0);
        	config.set("Kills.Spider" , 0);
        	config.set("Kills.Zombie Pigman" , 0);
        	config.set("Kills.Blaze" , 0);
        	config.set("Kills.Zombie" , 0);
        	config.set("Kills.Guardian" , 0);
        	config.set("Kills.Endermite" , 0);
        	config.set("Kills.Ghast" , 0);
        	config.set("Kills.Magma Cube" , 0);
        	config.set("Kills.Silverfish" , 0);
        	config.set("Kills.Skeleton" , 0);
        	config.set("Kills.Slime" , 0);
        	config.set("Kills.Witch" , 0);
        	config.set("Kills.Wither Skeleton" , 0);
        	config.set("Kills.Ocelot" , 0);
        	config.set("Kills.Wolf" , 0);
        	config.set("Kills.Iron Golem" , 0);
        	config.set("Kills.Snow Golem" , 0);
        	config.set("Kills.Shulker" , 0);
        	config.set("Kills.Husk" , 0);
        	config.set("Kills.Stray" , 0);
        	config.set("Kills.Polar Bear" , 0);
        	config.set("Kills.Vex" , 0);
        	config.set("Kills.Vindicator" , 0);
        	config.set("Kills.Evoker" , 0);
        	config.set("Kills.Llama" , 0);
        	config.set("Kills.Ender Dragon" , 0);
        	config.set("Kills.Wither" , 0);
        	
        	//Extra
        	
        	config.set("Kills.Player" , 0);
        	// getStat only reads paths under Other, so the counters in this section are not
        	// reachable through it.
        	config.set("Kills.Total" , 0);
        
        	//Other Data
        	
        	config.createSection("Other");
        	
        	// These are the keys that StatListener increments and that StatsManager.getStat reads
        	// as "Other." plus the stat name.
        	config.set("Other.Distance" , 0);
        	config.set("Other.Kills" , 0);
        	config.set("Other.Deaths" , 0);
        	config.set("Other.Placed" , 0);
        	config.set("Other.Mined" , 0);
        	config.set("Other.Logins" , 0);
        	config.set("Other.JoinDate" , format.format(now));

        	save();
        	
        }
          
	  public FileConfiguration getConfig() {
	        return config;
	  }
	
	  public File getFile() {
	        return file;
	  }
	 

	  /**
	   * Writes the whole in-memory configuration to the file. An IOException is printed, not
	   * thrown, so callers cannot tell whether the save succeeded.
	   */
	  public void save() {
	        try {
	            getConfig().save(file);
	        } catch (IOException e) {
	            e.printStackTrace();
	        }

	    }
	        
	
}
