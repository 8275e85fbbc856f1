/*
 * Prepares a player's stat storage during login, before the player joins. When SQL is off, a YAML
 * data file with zeroed defaults is created if none exists yet. When SQL is on, two tables named
 * after the player's UUID are created if missing. The first holds rows of stat name and count, and
 * the second holds the UUID and the first-login date. Each table is seeded only when its marker
 * row is absent. SQL failures are printed and the login goes ahead.
 */
package me.caltadex.listeners;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import me.caltadex.main.Main;
import me.caltadex.stats.PlayerDataFile;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class LoginListener implements Listener
{

    /**
     * Gives access to the config, the database and the connection. The mode checks below read the
     * static Main.instance instead.
     */
    Main plugin;

    public LoginListener(Main plugin)
    {
        this.plugin = plugin;
    }

    /**
     * LOWEST priority runs this before handlers of higher priority for the same login event.
     * PlayerLoginEvent also comes before PlayerJoinEvent, so the rows and files that the join
     * counters update already exist.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerLogin(PlayerLoginEvent e) throws ClassNotFoundException
    {
        
    	// Both branches test the same flag, so exactly one storage backend is prepared per login.
    	if (Main.instance.useSql == false)
    	{
    		PlayerDataFile user = new PlayerDataFile(e.getPlayer().getUniqueId());
    
    		// Defaults are written only for a missing file, so returning players keep their
    		// counts.
    		if(!user.getFile().exists())
    		{	
    			user.createDefaults(e.getPlayer().getUniqueId());
    		
    		}
    	
    	}
        
        /*
         * 
         * MySQL:
         * 
         */
        
        if (Main.instance.useSql == true)
        {
    	
        	Date now = new Date(); //Gets the current time
        	UUID uuid = e.getPlayer().getUniqueId(); //Gets the players UUID
        	// The configured pattern is used only for the FirstLogin text. JoinDate in the stats
        	// table is stored as raw epoch milliseconds instead.
        	SimpleDateFormat format = new SimpleDateFormat(plugin.getConfig().getString("DateFormat")); //Loads the date format from the config
                try 
                {
                	
                	plugin.database.getConnection().createStatement().close();
                	
                	//Prepares a statement which will create a table if it doesn't exist with the player's uuid as the table name.
                	/*It will have the fields:
                	 * ID: Int, Unique and Auto-Increment
                	 * PlayerStats: Text
                	 * StatsCount: Double */
                	
                	String sql = "CREATE TABLE IF NOT EXISTS `"+uuid+"` ( `ID` INT NOT NULL AUTO_INCREMENT , `PlayerStats` TEXT NOT NULL , `StatsCount` DOUBLE NOT NULL , UNIQUE `UID` (`ID`)) ENGINE = InnoDB;";
                    // The table name is the UUID string in backticks. IF NOT EXISTS makes this a
                    // no-op on every later login.
                    PreparedStatement createTable = plugin.connection.prepareStatement(sql);
                    createTable.executeUpdate();
                    createTable.close();
                    
                    //Checks whether the player's default stats already exist.
                    
                    String check = "SELECT * FROM `"+uuid+"` Where `PlayerStats` = 'Bat'";
                    Statement checkStatement = plugin.connection.createStatement();
                    // The 'Bat' row serves as the marker: if it is present, the whole default set
                    // is assumed to have been inserted already.
                    ResultSet result = checkStatement.executeQuery(check);
                    
                    //If the user doesn't exist it inserts the default data for the player.
                    
                    if (!result.absolute(1))
                    {
                    	// absolute(1) is false when the query returned no rows, which is what
                    	// leads here. A null ID lets AUTO_INCREMENT number the rows. The handlers
                    	// that add to 'Mined', 'Placed', 'Distance' and 'Logins' only UPDATE
                    	// existing rows, so they depend on these rows being inserted here.
                    	PreparedStatement setdefaults = plugin.connection.prepareStatement("INSERT INTO `"+uuid+"` (`ID`, `PlayerStats`, `StatsCount`) VALUES (null,'Bat', 0), (null, 'Chicken', 0), (null, 'Cow', 0), (null, 'Mooshroom', 0), (null, 'Pig' , 0), (null, 'Rabbit' , 0), (null, 'Sheep' , 0), (null, 'Horse' , 0), (null, 'Squid' , 0), (null, 'Villager' , 0), (null, 'Cave Spider' , 0), (null, 'Enderman' , 0), (null, 'Spider' , 0), (null, 'Zombie Pigman' , 0), (null, 'Blaze' , 0), (null, 'Zombie' , 0), (null, 'Guardian' , 0), (null, 'Endermite' , 0), (null, 'Ghast' , 0), (null, 'Magma Cube' , 0), (null, 'Silverfish' , 0), (null, 'Skeleton' , 0), (null, 'Slime' , 0), (null, 'Witch' , 0), (null, 'Wither Skeleton' , 0), (null, 'Ocelot' , 0), (null, 'Wolf' , 0), (null, 'Snow Golem' , 0), (null, 'Iron Golem' , 0), (null, 'Shulker' , 0), (null, 'Husk' , 0), (null, 'Stray' , 0), (null, 'Polar Bear' , 0), (null, 'Vex' , 0), (null, 'Vindicator' , 0), (null, 'Evoker' , 0), (null, 'Llama' , 0), (null, 'Ender Dragon' , 0), (null, 'Wither' , 0), (null, 'Total' , 0), (null, 'Placed', 0), (null, 'Kills' , 0), (null, 'Creeper' , 0), (null, 'Deaths' , 0), (null, 'Distance' , 0), (null, 'JoinDate' , "+now.getTime()+"), (null, 'Logins' , 0), (null, 'Mined', 0);");
                    	setdefaults.executeUpdate();
                    	setdefaults.close();
                    	
                    }
                    checkStatement.close();
                    
                    
                    //Creates the 'other' table which stores the player's UUID and first login date.
                    
                	String otherSql = "CREATE TABLE IF NOT EXISTS `"+uuid+"other`( `ID` INT NOT NULL AUTO_INCREMENT , `UUID` TEXT NOT NULL , `FirstLogin` TEXT NOT NULL , UNIQUE `ID` (`ID`)) ENGINE = InnoDB;";
                    
                    // The second table uses the UUID plus the suffix "other", so each player gets
                    // a table pair.
                    PreparedStatement createOtherTable = 
                            plugin.connection.prepareStatement(otherSql);
                    createOtherTable.executeUpdate();
                    createOtherTable.close();
                    
                    //Checks if a player exists in the database
                    
                    String otherCheck = "SELECT * FROM `"+uuid+"other` Where `UUID` = '"+e.getPlayer().getUniqueId()+"'";
                    Statement otherCheckStatement = plugin.connection.createStatement();
                    ResultSet otherResult = otherCheckStatement.executeQuery(otherCheck);
                    
                    //If the player doesn't exist in the database, it creates the entry  
                                
                    if(!otherResult.absolute(1))
                    {
                            // FirstLogin is stored as text built from the DateFormat pattern. It
                            // is inserted only once, because later logins find the UUID row
                            // already present.
                            PreparedStatement setPlayerDate = plugin.connection.prepareStatement("INSERT INTO `"+uuid+"other` (`ID`, `UUID`, `FirstLogin`) VALUES (null, '"+e.getPlayer().getUniqueId()+"', '"+format.format(now)+"');");
                            setPlayerDate.executeUpdate();
                            setPlayerDate.close();
                    }
                    otherCheckStatement.close();
                    
                   
                    
                } 
                
                catch (SQLException e1) 
                {    //Error catching
                        // Any SQL error skips the remaining steps for this login but does not
                        // block the player.
                        e1.printStackTrace();
                }
                
        	}
        
    }
    
}
