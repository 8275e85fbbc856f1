/*
 * Shows a player a set of chest-style stat menus and routes clicks between them. The command opens
 * the main menu, whose spawner, sword and grass icons open the mob, PvP and world stats menus, and
 * a barrier in each sub-menu leads back. Each open method rebuilds its inventory from scratch,
 * copying the previous instance's size and title, and fills it through the static item factory and
 * stats manager that the constructor sets. The click listener recognises a menu only by its title,
 * so the four titles must stay distinct and match what the open methods create.
 */
package me.caltadex.menu;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.NoSuchElementException;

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

public class StatsMenuAltHandler implements CommandExecutor, Listener {
	
	/**
	 * Static and replaced on every construction, so all instances share the factory, stats manager
	 * and plugin from the latest constructor call.
	 */
	public static ReflectiveItemFactory items;
	public static StatsManager stats;
	public static Main plugin;

	/**
	 * Must run before any open method, since those dereference items and stats directly.
	 */
	public StatsMenuAltHandler(Main main)
	{
		plugin = main;
		items = new ReflectiveItemFactory(plugin);
		stats = new StatsManager(plugin);
	}

	/**
	 * Hold the most recently built mob eggs; every openMobStats call overwrites all of them for
	 * the player passed in, so they reflect only the last viewer.
	 */
	public static   ItemStack batItem;
	public static   ItemStack blazeItem;
	public static   ItemStack caveSpiderItem;
	public static   ItemStack chickenItem;
	public static   ItemStack cowItem;
	public static   ItemStack creeperItem;
	public static   ItemStack enderDragonItem;
	public static   ItemStack endermanItem;
	public static   ItemStack endermiteItem;
	public static   ItemStack ghastItem;
	public static   ItemStack guardianItem;
	public static   ItemStack horseItem;
	public static   ItemStack ironGolemItem;
	public static   ItemStack magmaCubeItem;
	public static   ItemStack mooshroomItem;
	public static   ItemStack ocelotItem;
	public static   ItemStack pigItem;
	public static   ItemStack rabbitItem;
	public static   ItemStack sheepItem;
	public static   ItemStack silverfishItem;
	public static   ItemStack skeletonItem;
	public static   ItemStack slimeItem;
	public static   ItemStack snowGolemItem;
	public static   ItemStack spiderItem;
	public static   ItemStack squidItem;
	public static   ItemStack villagerItem;
	public static   ItemStack witchItem;
	public static   ItemStack witherItem;
	public static   ItemStack witherSkeletonItem;
	public static   ItemStack wolfItem;
	public static   ItemStack zombieItem;
	public static   ItemStack zombiePigmanItem;
	public static   ItemStack totalItem;
	
	/**
	 * Built when the class loads, so the server must already exist by then; these first instances
	 * mainly supply the size and title that each open method copies when rebuilding.
	 */
	public static  Inventory mainMenu = Bukkit.getServer().createInventory(null, 9, ChatColor.DARK_GREEN+""+ChatColor.BOLD+"MainMenu");
	public static  Inventory mobStatsMenu = Bukkit.getServer().createInventory(null, 36, ChatColor.DARK_GREEN+""+ChatColor.BOLD+"Mob Stats");
	public static  Inventory pvpStatsMenu = Bukkit.getServer().createInventory(null, 9, ChatColor.DARK_GREEN+""+ChatColor.BOLD+"PVP Stats");
	public static  Inventory worldStatsMenu = Bukkit.getServer().createInventory(null, 9, ChatColor.DARK_GREEN+""+ChatColor.BOLD+"World Stats");
	
	public void openMainMenu(Player p)
	{		
		// A fresh inventory per call means a player who still has an earlier menu open keeps their
		// own items, while size and title carry over, here 9 slots and the MainMenu title.
		mainMenu = Bukkit.getServer().createInventory(null, mainMenu.getSize(), mainMenu.getName());
		// onInventoryClick dispatches on the clicked material, not the slot, so spawner, sword,
		// grass and barrier must each appear only once in this menu.
		mainMenu.setItem(0, items.createItem(p, Material.MOB_SPAWNER, 1, "Mob Stats", "Click here to go to your Mob Stats"));
		mainMenu.setItem(3, items.createItem(p, Material.DIAMOND_SWORD, 1, "PvP Stats", "Click here to go to your PvP Stats"));
		mainMenu.setItem(6, items.createItem(p, Material.GRASS, 1, "Other Stats", "Click here to go to your Other Stats"));
		mainMenu.setItem(7, items.createPlayerHead());
		mainMenu.setItem(8, items.createItem(p, Material.BARRIER, 1, "Close Menu", "Click here to close the menu"));
		
		p.openInventory(mainMenu);
	}
	
	public void openMobStats(Player p) throws IOException, SQLException, ClassNotFoundException, IllegalAccessException, NoSuchElementException, InstantiationException, NoSuchMethodException, InvocationTargetException
	{
		// Rebuilt with 36 slots, four rows of nine, each time the menu opens.
		mobStatsMenu = Bukkit.getServer().createInventory(null, mobStatsMenu.getSize(), mobStatsMenu.getName());

		// Each egg is built from this player's stats through the factory; if any call throws, the
		// method stops before the menu opens and the click handler catches the exception.
		batItem = items.createMobEgg(p, EntityType.BAT, "Bat");
		blazeItem = items.createMobEgg(p, EntityType.BLAZE, "Blaze");
		caveSpiderItem = items.createMobEgg(p, EntityType.CAVE_SPIDER, "Cave Spider");
		chickenItem = items.createMobEgg(p, EntityType.CHICKEN, "Chicken");
		cowItem = items.createMobEgg(p, EntityType.COW, "Cow");
		creeperItem = items.createMobEgg(p, EntityType.CREEPER, "Creeper");
		enderDragonItem = items.createMobEgg(p, EntityType.ENDER_DRAGON, "Ender Dragon");
		endermanItem = items.createMobEgg(p, EntityType.ENDERMAN, "Enderman");
		endermiteItem = items.createMobEgg(p, EntityType.ENDERMITE, "Endermite");
		ghastItem = items.createMobEgg(p, EntityType.GHAST, "Ghast");
		guardianItem = items.createMobEgg(p, EntityType.GUARDIAN, "Guardian");
		horseItem = items.createMobEgg(p, EntityType.HORSE, "Horse");
		ironGolemItem = items.createMobEgg(p, EntityType.IRON_GOLEM, "Iron Golem");
		magmaCubeItem = items.createMobEgg(p, EntityType.MAGMA_CUBE, "Magma Cube");
		mooshroomItem = items.createMobEgg(p, EntityType.MUSHROOM_COW, "Mooshroom");
		ocelotItem = items.createMobEgg(p, EntityType.OCELOT, "Ocelot");
		pigItem = items.createMobEgg(p, EntityType.PIG, "Pig");
		rabbitItem = items.createMobEgg(p, EntityType.RABBIT, "Rabbit");
		sheepItem = items.createMobEgg(p, EntityType.SHEEP, "Sheep");
		silverfishItem = items.createMobEgg(p, EntityType.SILVERFISH, "Silverfish");
		skeletonItem = items.createMobEgg(p, EntityType.SKELETON, "Skeleton");
		slimeItem = items.createMobEgg(p, EntityType.SLIME, "Slime");
		snowGolemItem = items.createMobEgg(p, EntityType.SNOWMAN, "Snow Golem");
		spiderItem = items.createMobEgg(p, EntityType.SPIDER, "Spider");
		squidItem = items.createMobEgg(p, EntityType.SQUID, "Squid");
		villagerItem = items.createMobEgg(p, EntityType.VILLAGER, "Villager");
		witchItem = items.createMobEgg(p, EntityType.WITCH, "Witch");
		witherItem = items.createMobEgg(p, EntityType.WITHER, "Wither");
		witherSkeletonItem = items.createMobEgg(p, EntityType.ARMOR_STAND, "Wither Skeleton");
		wolfItem = items.createMobEgg(p, EntityType.WOLF, "Wolf");
		zombieItem = items.createMobEgg(p, EntityType.ZOMBIE, "Zombie");
		zombiePigmanItem = items.createMobEgg(p, EntityType.PIG_ZOMBIE, "Zombie Pigman");
		totalItem = items.createMobEgg(p, EntityType.ARMOR_STAND, "Total");
		
		// The 33 eggs fill slots 0 to 32 in this order, leaving 33 and 34 empty; slot 35, the last
		// of 36, holds the barrier.
		mobStatsMenu.setItem(0, batItem);
		mobStatsMenu.setItem(1, blazeItem);
		mobStatsMenu.setItem(2, chickenItem);
		mobStatsMenu.setItem(3, caveSpiderItem);
		mobStatsMenu.setItem(4, cowItem);
		mobStatsMenu.setItem(5, creeperItem);
		mobStatsMenu.setItem(6, enderDragonItem);
		mobStatsMenu.setItem(7, endermanItem);
		mobStatsMenu.setItem(8, endermiteItem);
		mobStatsMenu.setItem(9, ghastItem);
		mobStatsMenu.setItem(10, guardianItem);
		mobStatsMenu.setItem(11, horseItem);
		mobStatsMenu.setItem(12, ironGolemItem);
		mobStatsMenu.setItem(13, magmaCubeItem);
		mobStatsMenu.setItem(14, mooshroomItem);
		mobStatsMenu.setItem(15, ocelotItem);
		mobStatsMenu.setItem(16, pigItem);
		mobStatsMenu.setItem(17, rabbitItem);
		mobStatsMenu.setItem(18, sheepItem);
		mobStatsMenu.setItem(19, silverfishItem);
		mobStatsMenu.setItem(20, skeletonItem);
		mobStatsMenu.setItem(21, slimeItem);
		mobStatsMenu.setItem(22, snowGolemItem);
		mobStatsMenu.setItem(23, spiderItem);
		mobStatsMenu.setItem(24, squidItem);
		mobStatsMenu.setItem(25, villagerItem);
		mobStatsMenu.setItem(26, witchItem);
		mobStatsMenu.setItem(27, witherItem);
		mobStatsMenu.setItem(28, witherSkeletonItem);
		mobStatsMenu.setItem(29, wolfItem);
		mobStatsMenu.setItem(30, zombieItem);
		mobStatsMenu.setItem(31, zombiePigmanItem);
		mobStatsMenu.setItem(32, totalItem);
		
		mobStatsMenu.setItem(35, items.createItem(p, Material.BARRIER, 1, "Main Menu", "Click here to go back to the main menu"));
		
		p.openInventory(mobStatsMenu);
	}
	
	public void openPvpStats(Player p) throws SQLException, IOException
	{
		// Slots 0, 2 and 4 show kills, deaths and the ratio; the ratio from StatsManager is
		// appended to the lore text as returned, while the other two are built by createStatItem.
		pvpStatsMenu = Bukkit.getServer().createInventory(null, pvpStatsMenu.getSize(), pvpStatsMenu.getName());
		pvpStatsMenu.setItem(0, items.createStatItem(p, Material.DIAMOND_SWORD, 1, "Kills", "Kills"));
		pvpStatsMenu.setItem(2, items.createStatItem(p, Material.MOSSY_COBBLESTONE, 1, "Deaths", "Deaths"));
		pvpStatsMenu.setItem(4, items.createItem(p, Material.EMERALD, 1, "KDR", "KDR: " + stats.getKdRatio(p)));
		
		// Slot 8 is the last of nine, matching the barrier position in the other menus.
		pvpStatsMenu.setItem(8, items.createItem(p, Material.BARRIER, 1, "Main Menu", "Click here to go back to the main menu"));
		
		p.openInventory(pvpStatsMenu);
	}
	
	public void openWorldStats(Player p) throws SQLException, IOException
	{
		worldStatsMenu = Bukkit.getServer().createInventory(null, worldStatsMenu.getSize(), worldStatsMenu.getName());
		// Three entries here use WATCH, counting Logins; the click handler treats any WATCH click
		// as a refresh, so clicking any of them reopens this menu with newly read values.
		worldStatsMenu.setItem(0, items.createItem(p, Material.WATCH, 1, "Time Spent Online", stats.getFormattedPlaytime(p)));
		worldStatsMenu.setItem(1, items.createItem(p, Material.WATCH, 1, "Joined Date", items.getJoinDate(p)));
		worldStatsMenu.setItem(2, items.createStatItem(p, Material.WATCH, 1, "Logins", "Logins"));
		worldStatsMenu.setItem(3, items.createStatItem(p, Material.DIAMOND_PICKAXE, 1, "Mined Blocks", "Mined"));
		worldStatsMenu.setItem(4, items.createStatItem(p, Material.COBBLESTONE, 1, "Placed Blocks", "Placed"));
		// Slots 5 and 6 stay empty; the barrier in slot 8 returns to the main menu.
		worldStatsMenu.setItem(7, items.createStatItem(p, Material.GRASS, 1, "Meters Walked", "Distance"));

		worldStatsMenu.setItem(8, items.createItem(p, Material.BARRIER, 1, "Main Menu", "Click here to go back to the main menu"));
		
		p.openInventory(worldStatsMenu);
	}
	
	/**
	 * Ignores cmd, label and args, so any command bound to this executor opens the main menu for a
	 * player; any other sender gets false, which Bukkit answers with the command's usage message.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		
		if (sender instanceof Player)
		{
			Player p = (Player)sender;
			openMainMenu(p);
			return true;
		}
		return false;
	}
	
	/**
	 * Each block compares the clicked inventory's title, ignoring case, with one menu's title. The
	 * titles differ, so at most one block runs per click, and a block that opens another menu does
	 * not also trigger that menu's block, since the event's inventory is still the one clicked.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException, ClassNotFoundException, InstantiationException
	{
		// Any exception from the open methods, such as SQL or IO failures during stat lookups,
		// lands in the catch below, which cancels the click and prints the stack trace, so none of
		// the declared exceptions leave the handler.
		try{
		//main menu click
		if (e.getInventory().getName().equalsIgnoreCase(mainMenu.getName()))
		{
			
			// Every path through this block cancels the event, so icons cannot be taken out of the
			// menu.
			Material t = e.getCurrentItem().getType();
			Player p = (Player)e.getWhoClicked();
			
			if (t == Material.BARRIER && t != Material.AIR && t != null) { p.closeInventory(); e.setCancelled(true); }
			if (t == Material.MOB_SPAWNER) { openMobStats(p); e.setCancelled(true); }
			if (t == Material.DIAMOND_SWORD) { openPvpStats(p); e.setCancelled(true); }
			// The else pairs only with the grass test, so it runs for every non-grass click; after
			// a barrier, spawner or sword click it simply cancels an event that is already
			// cancelled.
			if (t == Material.GRASS) { openWorldStats(p); e.setCancelled(true); }
			else e.setCancelled(true);
			
		} 
		
		//mob stats click
		if (e.getInventory().getName().equalsIgnoreCase(mobStatsMenu.getName()))
		{
			Material t = e.getCurrentItem().getType();
			Player p = (Player)e.getWhoClicked();
			
			// A barrier click returns to the main menu; any other slot, eggs included, is only
			// cancelled.
			if (t == Material.BARRIER && t != Material.AIR && t != null) { openMainMenu(p); e.setCancelled(true); }
			else e.setCancelled(true);
		} 
		
		//pvp stats click
		if (e.getInventory().getName().equalsIgnoreCase(pvpStatsMenu.getName()))
		{
			Material t = e.getCurrentItem().getType();
			Player p = (Player)e.getWhoClicked();
			
			// Same pattern as the mob menu: only the barrier navigates, everything else is
			// cancelled.
			if (t == Material.BARRIER && t != Material.AIR && t != null) { openMainMenu(p); e.setCancelled(true); }
			else e.setCancelled(true);
		} 
		
		//world stats click
		if (e.getInventory().getName().equalsIgnoreCase(worldStatsMenu.getName()))
		{
			Material t = e.getCurrentItem().getType();
			Player p = (Player)e.getWhoClicked();
			
			if (t == Material.BARRIER && t != Material.AIR && t != null) { openMainMenu(p); e.setCancelled(true); }
			// The else pairs with the WATCH test, so a barrier click opens the main menu and is
			// then cancelled a second time here.
			if (t == Material.WATCH) { openWorldStats(p); e.setCancelled(true); }
			else e.setCancelled(true);
		}
		} catch(Exception e1){ e.setCancelled(true); e1.printStackTrace(); }

		
	}



}
