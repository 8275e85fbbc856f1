/*
 * Shows a player a chest-style stats GUI and routes clicks between its screens. A player command
 * opens a 9-slot main menu, and clicks on its items open the mob, PvP or world stats screens,
 * chosen by the clicked material. The barrier on each stats screen returns to the main menu. Every
 * screen is rebuilt from ReflectiveItemFactory and StatsManager on each open and stored in a
 * static field, and the click handler recognises the open screen by its title. The factory, stats
 * manager and menus are static, so every instance and player shares them.
 */
package me.caltadex.menu;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;

import me.caltadex.items.ReflectiveItemFactory;
import me.caltadex.main.Main;
import me.caltadex.stats.StatsManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class StatsMenu implements CommandExecutor, Listener {
	
	/**
	 * Static and shared. Each constructor call replaces all three with objects bound to the given
	 * plugin, so an instance must exist before any open method is used.
	 */
	public static ReflectiveItemFactory itemBuilder;
	public static StatsManager playerStats;
	public static Main plugin;
	
	public StatsMenu(Main main) {
		plugin = main;
		itemBuilder = new ReflectiveItemFactory(plugin);
		playerStats = new StatsManager(plugin);	
	}
	
	/**
	 * These are created at class load, which needs a running server. Later only their size and
	 * title are reused: each open copies them into a new inventory, and clicks are matched by
	 * title, ignoring case.
	 */
	public static Inventory mainMenu = Bukkit.getServer().createInventory(null, 9, ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "MainMenu");
	/**
	 * Five rows of nine give 45 slots, enough for 41 egg items and the back item in the last slot.
	 */
	public static Inventory mobStatsMenu = Bukkit.getServer().createInventory(null, 45, ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Mob Stats");
	public static Inventory pvpStatsMenu = Bukkit.getServer().createInventory(null, 9, ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "PVP Stats");
	public static Inventory worldStatsMenu = Bukkit.getServer().createInventory(null, 9, ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "World Stats");
	
	/**
	 * Slots 0, 3, 6, 7 and 8 hold the dragon egg (mob stats), sword (PvP), grass (world), player
	 * head and close barrier. The click handler keys on these materials, so they must not collide.
	 */
	public void openMainMenu(Player p) {	
		mainMenu = Bukkit.getServer().createInventory(null, mainMenu.getSize(), mainMenu.getName());
		
		mainMenu.setItem(0, itemBuilder.createItem(p, Material.DRAGON_EGG, 1, "Mob Stats", "Click here to go to your Mob Stats"));			
		mainMenu.setItem(3, itemBuilder.createItem(p, Material.DIAMOND_SWORD, 1, "PvP Stats", "Click here to go to your PvP Stats"));
		mainMenu.setItem(6, itemBuilder.createItem(p, Material.GRASS, 1, "Other Stats", "Click here to go to your Other Stats"));
		mainMenu.setItem(7, itemBuilder.createPlayerHead());
		mainMenu.setItem(8, itemBuilder.createItem(p, Material.BARRIER, 1, "Close Menu", "Click here to close the menu"));
		
		p.openInventory(mainMenu);
	}
	
	/**
	 * Places eggs straight into slots 0 to 39, alphabetical by label, with Total in slot 40. Slots
	 * 41 to 43 stay empty and the back item goes in 44. A failure in any createMobEgg call
	 * propagates before the inventory opens.
	 */
	public void openMobStats(Player p) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException, ClassNotFoundException, InstantiationException, SQLException, IOException {
		mobStatsMenu = Bukkit.getServer().createInventory(null, mobStatsMenu.getSize(), mobStatsMenu.getName());


		mobStatsMenu.setItem(0, itemBuilder.createMobEgg(p, EntityType.BAT, "Bat"));
		mobStatsMenu.setItem(1, itemBuilder.createMobEgg(p, EntityType.BLAZE, "Blaze"));
		mobStatsMenu.setItem(2, itemBuilder.createMobEgg(p, EntityType.CAVE_SPIDER, "Cave Spider"));
		mobStatsMenu.setItem(3, itemBuilder.createMobEgg(p, EntityType.CHICKEN, "Chicken"));
		mobStatsMenu.setItem(4, itemBuilder.createMobEgg(p, EntityType.COW, "Cow"));
		mobStatsMenu.setItem(5, itemBuilder.createMobEgg(p, EntityType.CREEPER, "Creeper"));
		mobStatsMenu.setItem(6, itemBuilder.createMobEgg(p, EntityType.ENDER_DRAGON, "Ender Dragon"));
		mobStatsMenu.setItem(7, itemBuilder.createMobEgg(p, EntityType.ENDERMAN, "Enderman"));
		mobStatsMenu.setItem(8, itemBuilder.createMobEgg(p, EntityType.ENDERMITE, "Endermite"));
		mobStatsMenu.setItem(9, itemBuilder.createMobEgg(p, EntityType.EVOKER, "Evoker"));
		mobStatsMenu.setItem(10, itemBuilder.createMobEgg(p, EntityType.GHAST, "Ghast"));
		mobStatsMenu.setItem(11, itemBuilder.createMobEgg(p, EntityType.GUARDIAN, "Guardian"));
		mobStatsMenu.setItem(12, itemBuilder.createMobEgg(p, EntityType.HORSE, "Horse"));
		mobStatsMenu.setItem(13, itemBuilder.createMobEgg(p, EntityType.HUSK, "Husk"));
		mobStatsMenu.setItem(14, itemBuilder.createMobEgg(p, EntityType.IRON_GOLEM, "Iron Golem"));
		mobStatsMenu.setItem(15, itemBuilder.createMobEgg(p, EntityType.LLAMA, "Llama"));
		mobStatsMenu.setItem(16, itemBuilder.createMobEgg(p, EntityType.MAGMA_CUBE, "Magma Cube"));
		mobStatsMenu.setItem(17, itemBuilder.createMobEgg(p, EntityType.MUSHROOM_COW, "Mooshroom"));
		mobStatsMenu.setItem(18, itemBuilder.createMobEgg(p, EntityType.OCELOT, "Ocelot"));
		mobStatsMenu.setItem(19, itemBuilder.createMobEgg(p, EntityType.PIG, "Pig"));
		mobStatsMenu.setItem(20, itemBuilder.createMobEgg(p, EntityType.POLAR_BEAR, "Polar Bear"));
		mobStatsMenu.setItem(21, itemBuilder.createMobEgg(p, EntityType.RABBIT, "Rabbit"));
		mobStatsMenu.setItem(22, itemBuilder.createMobEgg(p, EntityType.SHEEP, "Sheep"));
		mobStatsMenu.setItem(23, itemBuilder.createMobEgg(p, EntityType.SHULKER, "Shulker"));
		mobStatsMenu.setItem(24, itemBuilder.createMobEgg(p, EntityType.SILVERFISH, "Silverfish"));
		mobStatsMenu.setItem(25, itemBuilder.createMobEgg(p, EntityType.SKELETON, "Skeleton"));
		mobStatsMenu.setItem(26, itemBuilder.createMobEgg(p, EntityType.SLIME, "Slime"));
		mobStatsMenu.setItem(27, itemBuilder.createMobEgg(p, EntityType.SNOWMAN, "Snow Golem"));
		mobStatsMenu.setItem(28, itemBuilder.createMobEgg(p, EntityType.SPIDER, "Spider"));
		mobStatsMenu.setItem(29, itemBuilder.createMobEgg(p, EntityType.SQUID, "Squid"));
		mobStatsMenu.setItem(30, itemBuilder.createMobEgg(p, EntityType.STRAY, "Stray"));
		mobStatsMenu.setItem(31, itemBuilder.createMobEgg(p, EntityType.VEX, "Vex"));
		mobStatsMenu.setItem(32, itemBuilder.createMobEgg(p, EntityType.VILLAGER, "Villager"));
		mobStatsMenu.setItem(33, itemBuilder.createMobEgg(p, EntityType.VINDICATOR, "Vindicator"));
		mobStatsMenu.setItem(34, itemBuilder.createMobEgg(p, EntityType.WITCH, "Witch"));
		mobStatsMenu.setItem(35, itemBuilder.createMobEgg(p, EntityType.WITHER, "Wither"));
		mobStatsMenu.setItem(36, itemBuilder.createMobEgg(p, EntityType.WITHER_SKELETON, "Wither Skeleton"));
		mobStatsMenu.setItem(37, itemBuilder.createMobEgg(p, EntityType.WOLF, "Wolf"));
		mobStatsMenu.setItem(38, itemBuilder.createMobEgg(p, EntityType.ZOMBIE, "Zombie"));
		mobStatsMenu.setItem(39, itemBuilder.createMobEgg(p, EntityType.PIG_ZOMBIE, "Zombie Pigman"));
		// A new mob entry means shifting the later slots. Only 41 to 43 are free before the back
		// item at 44.
		mobStatsMenu.setItem(40, itemBuilder.createMobEgg(p, EntityType.ARMOR_STAND, "Total"));
		mobStatsMenu.setItem(44, itemBuilder.createItem(p, Material.BARRIER, 1, "Main Menu", "Click here to go back to the main menu"));
		
		p.openInventory(mobStatsMenu);
	}
	
	/**
	 * Kills and deaths come from createStatItem. The KDR text is built here by appending
	 * getKdRatio, so it shows that value's string form.
	 */
	public void openPvpStats(Player p) throws SQLException, IOException {
		pvpStatsMenu = Bukkit.getServer().createInventory(null, pvpStatsMenu.getSize(), pvpStatsMenu.getName());
		
		pvpStatsMenu.setItem(0, itemBuilder.createStatItem(p, Material.DIAMOND_SWORD, 1, "Kills", "Kills"));
		pvpStatsMenu.setItem(2, itemBuilder.createStatItem(p, Material.MOSSY_COBBLESTONE, 1, "Deaths", "Deaths"));
		pvpStatsMenu.setItem(4, itemBuilder.createItem(p, Material.EMERALD, 1, "KDR", "KDR: " + playerStats.getKdRatio(p)));
		pvpStatsMenu.setItem(8, itemBuilder.createItem(p, Material.BARRIER, 1, "Main Menu", "Click here to go back to the main menu"));
		
		p.openInventory(pvpStatsMenu);
	}
	
	/**
	 * Catches every failure itself, so callers never see one. If any item fails to build, the
	 * trace is printed and openInventory is skipped, so no world screen is shown.
	 */
	public void openWorldStats(Player p) {
		worldStatsMenu = Bukkit.getServer().createInventory(null, worldStatsMenu.getSize(), worldStatsMenu.getName());
		try {
		worldStatsMenu.setItem(0, itemBuilder.createItem(p, Material.WATCH, 1, "Time Spent Online", playerStats.getFormattedPlaytime(p)));
		worldStatsMenu.setItem(1, itemBuilder.createItem(p, Material.WATCH, 1, "Joined Date", itemBuilder.getJoinDate(p)));
		worldStatsMenu.setItem(2, itemBuilder.createStatItem(p, Material.WATCH, 1, "Logins", "Logins"));
		worldStatsMenu.setItem(3, itemBuilder.createStatItem(p, Material.DIAMOND_PICKAXE, 1, "Mined Blocks", "Mined"));
		worldStatsMenu.setItem(4, itemBuilder.createStatItem(p, Material.COBBLESTONE, 1, "Placed Blocks", "Placed"));
		worldStatsMenu.setItem(7, itemBuilder.createStatItem(p, Material.GRASS, 1, "Meters Walked", "Distance"));
		worldStatsMenu.setItem(8, itemBuilder.createItem(p, Material.BARRIER, 1, "Main Menu", "Click here to go back to the main menu"));
		
		p.openInventory(worldStatsMenu);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void returnToMainMenu(Player p) {
		openMainMenu(p);
	}
	

	/**
	 * Players always get true, even when building the menu throws, because the failure is printed
	 * and swallowed. Non-player senders such as the console get false, which makes Bukkit send the
	 * usage message.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			try
			{
			Player p = (Player) sender;
			openMainMenu(p);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
	
	
	
	/**
	 * The declared checked exceptions never escape, because the catch-all below wraps the body.
	 * Each branch matches the open view's title, so clicks in the player's own inventory beneath a
	 * menu are handled too.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException, ClassNotFoundException, InstantiationException {	
	try
	{	
		// When the click lands outside the window, getClickedInventory returns null. Such clicks
		// skip every branch, stay uncancelled and never reach getCurrentItem.
		if(e.getInventory().getName().equalsIgnoreCase(mainMenu.getName()) && e.getClickedInventory() != null) {
		// An empty slot can give a null item. getType then throws and the catch cancels the click.
		Material t = e.getCurrentItem().getType();
		Player p = (Player)e.getWhoClicked();
		
			if(t == Material.BARRIER && t != Material.AIR && t != null) 
			{
				p.closeInventory();
				e.setCancelled(true);
			}
			if(t == Material.DRAGON_EGG)
			{
				openMobStats(p);
				e.setCancelled(true);
			}
			if(t == Material.DIAMOND_SWORD)
			{
				openPvpStats(p);
				e.setCancelled(true);
			}
			// This else pairs only with the GRASS check, so barrier, egg and sword clicks fall
			// into it as well. Every click on this screen ends cancelled.
			if(t == Material.GRASS)
			{
				openWorldStats(p);
				e.setCancelled(true);
			}
			else
			{
				e.setCancelled(true);
			}
		}
		

		
		// Any click on the mob screen is cancelled so items cannot be taken. Only the barrier
		// acts, reopening the main menu.
		if(e.getInventory().getName().equalsIgnoreCase(mobStatsMenu.getName()) && e.getClickedInventory() != null) {
			Material t = e.getCurrentItem().getType();
			Player p = (Player)e.getWhoClicked();
			
				if(t == Material.BARRIER && t != Material.AIR && t != null) 
				{
					openMainMenu(p);
					e.setCancelled(true);
				}
				else
				{
					e.setCancelled(true);
				}
		}
			
		// The barrier leads back and every click is cancelled, as on the mob screen.
		if(e.getInventory().getName().equalsIgnoreCase(pvpStatsMenu.getName()) && e.getClickedInventory() != null) {
			Material t = e.getCurrentItem().getType();
			Player p = (Player)e.getWhoClicked();
			
				if(t == Material.BARRIER && t != Material.AIR && t != null) 
				{
					openMainMenu(p);
					e.setCancelled(true);
				}
				else
				{
					e.setCancelled(true);
				}
		}
			
		if(e.getInventory().getName().equalsIgnoreCase(worldStatsMenu.getName()) && e.getClickedInventory() != null) {
			Material t = e.getCurrentItem().getType();
			Player p = (Player)e.getWhoClicked();
			
				if(t == Material.BARRIER && t != Material.AIR && t != null) 
				{
					openMainMenu(p);
					e.setCancelled(true);
				}
				// A watch click rebuilds the world screen, re-reading playtime, join date and
				// logins. The else pairs only with this check.
				if(t == Material.WATCH)
				{
					openWorldStats(p);
					e.setCancelled(true);
				}
				else
				{
					e.setCancelled(true);
				}
		}
	}
	catch(Exception ex)
	{
		// Any failure still cancels the click, so menu items stay in place, and the trace is
		// printed.
		e.setCancelled(true);
		ex.printStackTrace();
	}
	}
}
