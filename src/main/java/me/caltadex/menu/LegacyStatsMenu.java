/*
 * Builds a chest-style stats GUI for a player and moves them between its screens. A player command
 * opens the main menu. Clicks on it open the mob, PvP or world stats screens, and the barrier item
 * on each stats screen leads back. Each screen is rebuilt on every open from ReflectiveItemFactory
 * items and StatsManager figures, then stored in a static field so the click handler can tell
 * which screen is open by comparing titles. Every field is static, so all instances and players
 * share one factory, one stats manager and one set of menu references.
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
import org.bukkit.inventory.ItemStack;

public class LegacyStatsMenu implements CommandExecutor, Listener {
	
	/**
	 * Shared by all instances. Each constructor call replaces these three with objects bound to
	 * the given plugin, so an instance must be constructed before any open method runs.
	 */
	public static ReflectiveItemFactory itemBuilder;
	public static StatsManager playerStats;
	public static Main plugin;
	
	public LegacyStatsMenu(Main main) {
		plugin = main;
		itemBuilder = new ReflectiveItemFactory(plugin);	
		playerStats = new StatsManager(plugin);	
	}
	
	/**
	 * Hold the items built by the latest openMobStats call. A later call for another player
	 * overwrites them, so they always reflect whoever opened the mob screen last.
	 */
	public static ItemStack bat, blaze, caveSpider, chicken, cow, creeper, enderDragon, enderman, endermite, ghast, guardian, horse, ironGolem, magmaCube, mooshroom, ocelot, pig, rabbit, sheep, silverfish, skeleton, slime, snowGolem, spider, squid, villager, witch, wither, witherSkeleton, wolf, zombie, zombiePigman, shulker, total;
	
	/**
	 * These are created when the class loads, so the server must already be running. Afterwards
	 * only their size and title matter: each open method copies both into a fresh inventory, and
	 * the click handler matches screens by title, ignoring case.
	 */
	public static Inventory mainMenu = Bukkit.getServer().createInventory(null, 9, ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "MainMenu");
	public static Inventory mobStatsMenu = Bukkit.getServer().createInventory(null, 36, ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Mob Stats");
	public static Inventory pvpStatsMenu = Bukkit.getServer().createInventory(null, 9, ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "PVP Stats");
	public static Inventory worldStatsMenu = Bukkit.getServer().createInventory(null, 9, ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "World Stats");
	
	/**
	 * Slots 0, 3, 6, 7 and 8 of the 9-slot row hold the mob, PvP, world, player-head and close
	 * items. The click handler dispatches on material, so these materials must stay distinct.
	 */
	public void openMainMenu(Player p) {	
		// A new inventory on every open means nothing from an earlier open is left behind.
		mainMenu = Bukkit.getServer().createInventory(null, mainMenu.getSize(), mainMenu.getName());
		
		mainMenu.setItem(0, itemBuilder.createItem(p, Material.MOB_SPAWNER, 1, "Mob Stats", "Click here to go to your Mob Stats"));			
		mainMenu.setItem(3, itemBuilder.createItem(p, Material.DIAMOND_SWORD, 1, "PvP Stats", "Click here to go to your PvP Stats"));
		mainMenu.setItem(6, itemBuilder.createItem(p, Material.GRASS, 1, "Other Stats", "Click here to go to your Other Stats"));
		mainMenu.setItem(7, itemBuilder.createPlayerHead());
		mainMenu.setItem(8, itemBuilder.createItem(p, Material.BARRIER, 1, "Close Menu", "Click here to close the menu"));
		
		p.openInventory(mainMenu);
	}
	
	/**
	 * Fills slots 0 to 33 of the 36-slot screen (four rows of nine) with one egg per mob plus a
	 * total. Slot 34 stays empty and the back item sits in 35, the last slot. Any reflective or
	 * SQL failure from the factory propagates before the inventory is opened.
	 */
	public void openMobStats(Player p) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException, ClassNotFoundException, InstantiationException, SQLException {
		mobStatsMenu = Bukkit.getServer().createInventory(null, mobStatsMenu.getSize(), mobStatsMenu.getName());
		bat = itemBuilder.createMobEgg(p, EntityType.BAT, "Bat");
		blaze = itemBuilder.createMobEgg(p, EntityType.BLAZE, "Blaze");
		caveSpider = itemBuilder.createMobEgg(p, EntityType.CAVE_SPIDER, "Cave Spider");
		chicken = itemBuilder.createMobEgg(p, EntityType.CHICKEN, "Chicken");
		cow = itemBuilder.createMobEgg(p, EntityType.COW, "Cow");
		creeper = itemBuilder.createMobEgg(p, EntityType.CREEPER, "Creeper");
		enderDragon = itemBuilder.createMobEgg(p, EntityType.ENDER_DRAGON, "Ender Dragon");
		enderman = itemBuilder.createMobEgg(p, EntityType.ENDERMAN, "Enderman");
		endermite = itemBuilder.createMobEgg(p, EntityType.ENDERMITE, "Endermite");
		ghast = itemBuilder.createMobEgg(p, EntityType.GHAST, "Ghast");
		guardian = itemBuilder.createMobEgg(p, EntityType.GUARDIAN, "Guardian");
		horse = itemBuilder.createMobEgg(p, EntityType.HORSE, "Horse");
		ironGolem = itemBuilder.createMobEgg(p, EntityType.IRON_GOLEM, "Iron Golem");
		magmaCube = itemBuilder.createMobEgg(p, EntityType.MAGMA_CUBE, "Magma Cube");
		mooshroom = itemBuilder.createMobEgg(p, EntityType.MUSHROOM_COW, "Mooshroom");
		ocelot = itemBuilder.createMobEgg(p, EntityType.OCELOT, "Ocelot");
		pig = itemBuilder.createMobEgg(p, EntityType.PIG, "Pig");
		rabbit = itemBuilder.createMobEgg(p, EntityType.RABBIT, "Rabbit");
		sheep = itemBuilder.createMobEgg(p, EntityType.SHEEP, "Sheep");
		silverfish = itemBuilder.createMobEgg(p, EntityType.SILVERFISH, "Silverfish");
		skeleton = itemBuilder.createMobEgg(p, EntityType.SKELETON, "Skeleton");
		slime = itemBuilder.createMobEgg(p, EntityType.SLIME, "Slime");
		snowGolem = itemBuilder.createMobEgg(p, EntityType.SNOWMAN, "Snow Golem");
		spider = itemBuilder.createMobEgg(p, EntityType.SPIDER, "Spider");
		squid = itemBuilder.createMobEgg(p, EntityType.SQUID, "Squid");
		villager = itemBuilder.createMobEgg(p, EntityType.VILLAGER, "Villager");
		witch = itemBuilder.createMobEgg(p, EntityType.WITCH, "Witch");
		wither = itemBuilder.createMobEgg(p, EntityType.WITHER, "Wither");
		witherSkeleton = itemBuilder.createMobEgg(p, EntityType.ARMOR_STAND, "Wither Skeleton");
		wolf = itemBuilder.createMobEgg(p, EntityType.WOLF, "Wolf");
		zombie = itemBuilder.createMobEgg(p, EntityType.ZOMBIE, "Zombie");
		zombiePigman = itemBuilder.createMobEgg(p, EntityType.PIG_ZOMBIE, "Zombie Pigman");
		shulker = itemBuilder.createMobEgg(p, EntityType.SHULKER, "Shulker");
		total = itemBuilder.createMobEgg(p, EntityType.ARMOR_STAND, "Total");
		
		
		
		// Slot positions come from these calls, not from the order of the assignments above.
		mobStatsMenu.setItem(0, bat);
		mobStatsMenu.setItem(1, blaze);
		mobStatsMenu.setItem(2, chicken);
		mobStatsMenu.setItem(3, caveSpider);
		mobStatsMenu.setItem(4, cow);
		mobStatsMenu.setItem(5, creeper);
		mobStatsMenu.setItem(6, enderDragon);
		mobStatsMenu.setItem(7, enderman);
		mobStatsMenu.setItem(8, endermite);
		mobStatsMenu.setItem(9, ghast);
		mobStatsMenu.setItem(10, guardian);
		mobStatsMenu.setItem(11, horse);
		mobStatsMenu.setItem(12, ironGolem);
		mobStatsMenu.setItem(13, magmaCube);
		mobStatsMenu.setItem(14, mooshroom);
		mobStatsMenu.setItem(15, ocelot);
		mobStatsMenu.setItem(16, pig);
		mobStatsMenu.setItem(17, rabbit);
		mobStatsMenu.setItem(18, sheep);
		mobStatsMenu.setItem(19, shulker);
		mobStatsMenu.setItem(20, silverfish);
		mobStatsMenu.setItem(21, skeleton);
		mobStatsMenu.setItem(22, slime);
		mobStatsMenu.setItem(23, snowGolem);
		mobStatsMenu.setItem(24, spider);
		mobStatsMenu.setItem(25, squid);
		mobStatsMenu.setItem(26, villager);
		mobStatsMenu.setItem(27, witch);
		mobStatsMenu.setItem(28, wither);
		mobStatsMenu.setItem(29, witherSkeleton);
		mobStatsMenu.setItem(30, wolf);
		mobStatsMenu.setItem(31, zombie);
		mobStatsMenu.setItem(32, zombiePigman);
		mobStatsMenu.setItem(33, total);
		mobStatsMenu.setItem(35, itemBuilder.createItem(p, Material.BARRIER, 1, "Main Menu", "Click here to go back to the main menu"));
		
		p.openInventory(mobStatsMenu);
	}
	
	/**
	 * Kills and deaths come from createStatItem. The KDR line is built here by string-appending
	 * getKdRatio, so it shows whatever string form that value has.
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
	 * SQL and IO errors from the lookups propagate out, so the screen opens only after every item
	 * is built.
	 */
	public void openWorldStats(Player p) throws SQLException, IOException {
		worldStatsMenu = Bukkit.getServer().createInventory(null, worldStatsMenu.getSize(), worldStatsMenu.getName());
		
		worldStatsMenu.setItem(0, itemBuilder.createItem(p, Material.WATCH, 1, "Time Spent Online", playerStats.getFormattedPlaytime(p)));
		worldStatsMenu.setItem(1, itemBuilder.createItem(p, Material.WATCH, 1, "Joined Date", itemBuilder.getJoinDate(p)));
		worldStatsMenu.setItem(2, itemBuilder.createStatItem(p, Material.WATCH, 1, "Logins", "Logins"));
		worldStatsMenu.setItem(3, itemBuilder.createStatItem(p, Material.DIAMOND_PICKAXE, 1, "Mined Blocks", "Mined"));
		worldStatsMenu.setItem(4, itemBuilder.createStatItem(p, Material.COBBLESTONE, 1, "Placed Blocks", "Placed"));
		worldStatsMenu.setItem(7, itemBuilder.createStatItem(p, Material.GRASS, 1, "Meters Walked", "Distance"));
		worldStatsMenu.setItem(8, itemBuilder.createItem(p, Material.BARRIER, 1, "Main Menu", "Click here to go back to the main menu"));
		
		p.openInventory(worldStatsMenu);
	}
	
	

	/**
	 * Players always get the main menu and true. Console and other non-player senders get false,
	 * which makes Bukkit reply with the command's usage message.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player) {
			Player p = (Player) sender;
			
			openMainMenu(p);
			return true;
		}
		return false;
	}
	
	
	
	/**
	 * Each branch compares the title of the open view with one menu title, so a click anywhere in
	 * that view, including the player's own inventory below it, is handled there. The declared
	 * checked exceptions never escape, because the catch-all below wraps the whole body.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException, ClassNotFoundException, InstantiationException {	
	try
	{
		// If getCurrentItem returns null, getType throws and the catch block cancels the click.
		if(e.getInventory().getName().equalsIgnoreCase(mainMenu.getName())) {
		Material t = e.getCurrentItem().getType();
		Player p = (Player)e.getWhoClicked();
		
			if(t == Material.BARRIER && t != Material.AIR && t != null) 
			{
				p.closeInventory();
				e.setCancelled(true);
			}
			if(t == Material.MOB_SPAWNER)
			{
				openMobStats(p);
				e.setCancelled(true);
			}
			if(t == Material.DIAMOND_SWORD)
			{
				openPvpStats(p);
				e.setCancelled(true);
			}
			// This else pairs only with the GRASS check, so barrier, spawner and sword clicks
			// reach it too. Every click on the main menu therefore ends cancelled; cancelling
			// twice still just leaves it cancelled.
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
		

		
		// Any click on the mob screen is cancelled so the eggs cannot be taken out. Only the
		// barrier does anything: it returns to the main menu.
		if(e.getInventory().getName().equalsIgnoreCase(mobStatsMenu.getName())) {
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
			
		// The same rule as the mob screen applies here: the barrier leads back and every click is
		// cancelled.
		if(e.getInventory().getName().equalsIgnoreCase(pvpStatsMenu.getName())) {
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
			
		if(e.getInventory().getName().equalsIgnoreCase(worldStatsMenu.getName())) {
			Material t = e.getCurrentItem().getType();
			Player p = (Player)e.getWhoClicked();
			
				if(t == Material.BARRIER && t != Material.AIR && t != null) 
				{
					openMainMenu(p);
					e.setCancelled(true);
				}
				// Clicking any watch item rebuilds the world screen, re-reading playtime, join
				// date and logins. As on the main menu, the else pairs only with this check.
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
		// Any failure, such as a null item or a failed stats lookup, still cancels the click so no
		// menu item can be moved. The stack trace is printed.
		e.setCancelled(true);
		ex.printStackTrace();
	}
	}
}
