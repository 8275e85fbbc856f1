/*
 * Keeps per-player kill and death tallies. On each entity death with a player killer, the victim's
 * Bukkit entity type picks a named counter, and that counter and usually a running total are
 * raised for the killer. The config flag UseSQL chooses the store. When it is false, the counters
 * live in the killer's PlayerDataFile configuration, and each increment is saved at once. When it
 * is true, they are rows in a database table named after the killer's UUID, raised with UPDATE
 * statements. A second handler adds one to the dying player's death count in that player's data
 * file whenever Main.Settings.statsDisabled is false.
 */
package me.caltadex.listeners;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Statement;

import me.caltadex.stats.PlayerDataFile;
import me.caltadex.main.Main;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.CaveSpider;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Cow;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Endermite;
import org.bukkit.entity.Evoker;
import org.bukkit.entity.Ghast;
import org.bukkit.entity.Guardian;
import org.bukkit.entity.Horse;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Llama;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.MushroomCow;
import org.bukkit.entity.Ocelot;
import org.bukkit.entity.Pig;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.entity.PolarBear;
import org.bukkit.entity.Rabbit;
import org.bukkit.entity.Sheep;
import org.bukkit.entity.Shulker;
import org.bukkit.entity.Silverfish;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Snowman;
import org.bukkit.entity.Spider;
import org.bukkit.entity.Squid;
import org.bukkit.entity.Vex;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Vindicator;
import org.bukkit.entity.Witch;
import org.bukkit.entity.Wither;
import org.bukkit.entity.Wolf;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Increments mob kills and player deaths.
 */
public class KillListener implements Listener {
	
	/**
	 * Owning plugin, set by the constructor. It supplies the UseSQL configuration flag and the
	 * database connection that onEntityDeath reads on every death.
	 */
	public Main plugin;
	
	/**
	 * Only stores the plugin reference. The listener must still be registered with the server's
	 * plugin manager before either handler is called.
	 */
	public KillListener( Main plugin ) {
		this.plugin = plugin;
	}
	
	/**
	 * Runs for every living-entity death, players included. The type checks below are independent
	 * if statements, not an else-if chain, so the negated subtype guards are what keep one death
	 * out of two counters. A victim type that matches no check changes nothing.
	 */
	@EventHandler
	public void onEntityDeath(EntityDeathEvent e) throws IOException, SQLException {
		// File store. UseSQL is read again at the database branch below, so with an unchanged
		// config exactly one of the two branches runs. Unless the configuration supplies a
		// default, a missing UseSQL key reads as false and selects this file branch.
		if (!plugin.getConfig().getBoolean("UseSQL")) {
			
		// getKiller yields null for deaths not credited to a player, and null never passes
		// instanceof. Mobs dying to fall damage, fire or other mobs are therefore not counted.
		if (e.getEntity().getKiller() instanceof Player) {
			LivingEntity entity = e.getEntity();
			// Stats are charged to the killer, looked up by the killer's UUID, not to the victim.
			PlayerDataFile user = new PlayerDataFile(e.getEntity().getKiller().getUniqueId());
			// Records only for killers whose data file already exists. A killer without a file
			// gets nothing counted, and nothing is written here for them.
			if(user.getFile().exists()) {
				// playerData is the one in-memory view shared by every branch below. Each branch
				// changes it with set and then writes the whole view with save().
				FileConfiguration playerData = user.getConfig();
				
				// Every branch uses the same read, add one, write pattern. Bukkit's getInt returns
				// 0 for a missing path, so a first kill of a type writes 1. Example: with
				// Kills.Bat at 4 and Kills.Total at 10, one bat kill leaves 5 and 11, and save()
				// persists both.
				if (entity instanceof Bat) {
					int killcount = playerData.getInt("Kills.Bat");
					playerData.set("Kills.Bat", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Chicken) {
					int killcount = playerData.getInt("Kills.Chicken");
					playerData.set("Kills.Chicken", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				// In the Bukkit API MushroomCow is a subtype of Cow. Without the negated check, a
				// mooshroom would raise both Kills.Cow and Kills.Mooshroom and add two to
				// Kills.Total.
				if (entity instanceof Cow && !(entity instanceof MushroomCow)) {
					int killcount = playerData.getInt("Kills.Cow");
					playerData.set("Kills.Cow", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof MushroomCow) {
					int killcount = playerData.getInt("Kills.Mooshroom");
					playerData.set("Kills.Mooshroom", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Pig) {
					int killcount = playerData.getInt("Kills.Pig");
					playerData.set("Kills.Pig", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Rabbit) {
					int killcount = playerData.getInt("Kills.Rabbit");
					playerData.set("Kills.Rabbit", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Creeper) {
					int killcount = playerData.getInt("Kills.Creeper");
					playerData.set("Kills.Creeper", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Sheep) {
					int killcount = playerData.getInt("Kills.Sheep");
					playerData.set("Kills.Sheep", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Squid) {
					int killcount = playerData.getInt("Kills.Squid");
					playerData.set("Kills.Squid", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Horse) {
					int killcount = playerData.getInt("Kills.Horse");
					playerData.set("Kills.Horse", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				// Villagers are split by profession, so one entity class feeds two counters.
				if (entity instanceof Villager) {
					Villager villager = (Villager) entity;
					
					// Only the HUSK profession goes to Kills.Husk. Every other profession,
					// including a null one, since null never equals HUSK, goes to Kills.Villager.
					if(villager.getProfession() == Villager.Profession.HUSK) {
						int killcount = playerData.getInt("Kills.Husk");
						playerData.set("Kills.Husk", killcount + 1);
						int total = playerData.getInt("Kills.Total");
						playerData.set("Kills.Total", total +1 );
						
						user.save();
						
					} else {
						int killcount = playerData.getInt("Kills.Villager");
						playerData.set("Kills.Villager", killcount + 1);
						int total = playerData.getInt("Kills.Total");
						playerData.set("Kills.Total", total +1 );
						
						user.save();
					}
				}
				
				// CaveSpider extends Spider. A cave spider is counted here, and the guard on the
				// Spider branch below keeps it out of Kills.Spider.
				if (entity instanceof CaveSpider) {
					int killcount = playerData.getInt("Kills.Cave Spider");
					playerData.set("Kills.Cave Spider", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Enderman) {
					int killcount = playerData.getInt("Kills.Enderman");
					playerData.set("Kills.Enderman", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				// The negated check is the counterpart of the CaveSpider branch above, so each
				// kill adds exactly one to Kills.Total.
				if (entity instanceof Spider && !(entity instanceof CaveSpider)) {
					int killcount = playerData.getInt("Kills.Spider");
					playerData.set("Kills.Spider", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				// PigZombie extends Zombie. Zombie pigmen are counted only here because the Zombie
				// branch below excludes them.
				if (entity instanceof PigZombie) {
					int killcount = playerData.getInt("Kills.Zombie Pigman");
					playerData.set("Kills.Zombie Pigman", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Blaze) {
					int killcount = playerData.getInt("Kills.Blaze");
					playerData.set("Kills.Blaze", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				// Any Zombie that is not a PigZombie lands in Kills.Zombie.
				if (entity instanceof Zombie && !(entity instanceof PigZombie)) {
					int killcount = playerData.getInt("Kills.Zombie");
					playerData.set("Kills.Zombie", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Guardian) {
					int killcount = playerData.getInt("Kills.Guardian");
					playerData.set("Kills.Guardian", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Endermite) {
					int killcount = playerData.getInt("Kills.Endermite");
					playerData.set("Kills.Endermite", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Ghast) {
					int killcount = playerData.getInt("Kills.Ghast");
					playerData.set("Kills.Ghast", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				// MagmaCube extends Slime. A magma cube is counted here, and the Slime branch
				// further down excludes it.
				if (entity instanceof MagmaCube) {
					int killcount = playerData.getInt("Kills.Magma Cube");
					playerData.set("Kills.Magma Cube", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Silverfish) {
					int killcount = playerData.getInt("Kills.Silverfish");
					playerData.set("Kills.Silverfish", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				// Skeleton variants are told apart by getSkeletonType, not by entity class. Three
				// separate checks send NORMAL, WITHER and STRAY to their own counters. A skeleton
				// type outside those three raises neither a counter nor Kills.Total and triggers
				// no save.
				if (entity instanceof Skeleton) {
					Skeleton skeleton = (Skeleton) entity;
					if(skeleton.getSkeletonType() == Skeleton.SkeletonType.NORMAL) {
						int killcount = playerData.getInt("Kills.Skeleton");
						playerData.set("Kills.Skeleton", killcount + 1);
						int total = playerData.getInt("Kills.Total");
						playerData.set("Kills.Total", total +1 );
						
						user.save();
					}
					
					// Tested independently of the NORMAL check. At most one of the three matches
					// because getSkeletonType returns a single value.
					if(skeleton.getSkeletonType() == Skeleton.SkeletonType.WITHER) {
						int killcount = playerData.getInt("Kills.Wither Skeleton");
						playerData.set("Kills.Wither Skeleton", killcount + 1);
						int total = playerData.getInt("Kills.Total");
						playerData.set("Kills.Total", total +1 );
						
						user.save();
					}
					
					if(skeleton.getSkeletonType() == Skeleton.SkeletonType.STRAY) {
						int killcount = playerData.getInt("Kills.Stray");
						playerData.set("Kills.Stray", killcount + 1);
						int total = playerData.getInt("Kills.Total");
						playerData.set("Kills.Total", total +1 );	
						
						user.save();
					}
				}
				
				// The MagmaCube exclusion pairs with the Magma Cube branch above, so a magma cube
				// adds one to Kills.Total, not two.
				if (entity instanceof Slime && !(entity instanceof MagmaCube)) {
					int killcount = playerData.getInt("Kills.Slime");
					playerData.set("Kills.Slime", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Witch) {
					int killcount = playerData.getInt("Kills.Witch");
					playerData.set("Kills.Witch", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Ocelot) {
					int killcount = playerData.getInt("Kills.Ocelot");
					playerData.set("Kills.Ocelot", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Wolf) {
					int killcount = playerData.getInt("Kills.Wolf");
					playerData.set("Kills.Wolf", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof IronGolem) {
					int killcount = playerData.getInt("Kills.Iron Golem");
					playerData.set("Kills.Iron Golem", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Snowman) {
					int killcount = playerData.getInt("Kills.Snow Golem");
					playerData.set("Kills.Snow Golem", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof EnderDragon) {
					int killcount = playerData.getInt("Kills.Ender Dragon");
					playerData.set("Kills.Ender Dragon", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Wither) {
					int killcount = playerData.getInt("Kills.Wither");
					playerData.set("Kills.Wither", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				// A player victim is tallied under Other.Kills rather than a Kills.* key, but it
				// still adds one to Kills.Total in the file store. The victim's own death is left
				// to onPlayerDeath.
				if (entity instanceof Player) {
					int killcount = playerData.getInt("Other.Kills");
					playerData.set("Other.Kills", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Shulker) {
					int killcount = playerData.getInt("Kills.Shulker");
					playerData.set("Kills.Shulker", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof PolarBear) {
					int killcount = playerData.getInt("Kills.Polar Bear");
					playerData.set("Kills.Polar Bear", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Vindicator) {
					int killcount = playerData.getInt("Kills.Vindicator");
					playerData.set("Kills.Vindicator", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Evoker) {
					int killcount = playerData.getInt("Kills.Evoker");
					playerData.set("Kills.Evoker", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				if (entity instanceof Llama) {
					int killcount = playerData.getInt("Kills.Llama");
					playerData.set("Kills.Llama", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				// Last type check. A living entity of a type not listed above passes every branch
				// with no change and no save.
				if (entity instanceof Vex) {
					int killcount = playerData.getInt("Kills.Vex");
					playerData.set("Kills.Vex", killcount + 1);
					int total = playerData.getInt("Kills.Total");
					playerData.set("Kills.Total", total +1 );
					
					user.save();
				}
				
				
				
			}
			
			
		}
		}
		
		
		// Database store. It keeps the file branch's type checks and subtype guards, but each
		// counter is a row selected by the PlayerStats column. The database raises StatsCount in
		// place with StatsCount = StatsCount + 1, so Java never reads the old value.
		if(plugin.getConfig().getBoolean("UseSQL")) {
			if(e.getEntity().getKiller() instanceof Player) {
				LivingEntity entity = e.getEntity();
				// The killer, whose UUID picks the table every kill update targets.
				Player p = e.getEntity().getKiller();
				// The victim's UUID is computed for every kill but used only when the victim is a
				// player, to reach that player's Deaths row.
				String KilledUuid = (e.getEntity().getUniqueId().toString());
				// Placed between backticks as the table name in every statement below, so each
				// player has a table of their own.
				String uuid = (p.getUniqueId().toString());
				// One Statement serves all updates for this death, and try-with-resources closes
				// it even when an update throws. An SQLException, for instance from a missing
				// table, leaves the method, and later updates never run. This code issues no
				// commit or rollback, so whether earlier updates persist depends on the
				// connection's commit mode.
				try (Statement statement = plugin.connection.createStatement()) {
				
				// An UPDATE whose WHERE finds no row changes nothing and raises no error. Example:
				// if the killer's table has a 'Total' row but no 'Bat' row, the bat kill is lost
				// while Total still rises by one.
				if (entity instanceof Bat) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Bat'";
					statement.executeUpdate(add);
					
					// The total is a second, separate statement. If the type update throws, this
					// one is never reached, so the two rows can disagree after a failure.
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);

				}
				
				if (entity instanceof Chicken) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Chicken'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				// Same MushroomCow exclusion as in the file branch, keeping a mooshroom from
				// raising both the Cow and Mooshroom rows.
				if (entity instanceof Cow && !(entity instanceof MushroomCow)) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Cow'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof MushroomCow) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Mooshroom'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Pig) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Pig'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Rabbit) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Rabbit'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Creeper) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Creeper'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Sheep) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Sheep'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Squid) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Squid'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Horse) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Horse'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				// Same profession split as the file branch: HUSK raises the 'Husk' row and every
				// other profession the 'Villager' row.
				if (entity instanceof Villager) {
					Villager villager = (Villager) entity;
					
					if(villager.getProfession() == Villager.Profession.HUSK) {
						String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Husk'";
						statement.executeUpdate(add);
						
						String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
						statement.executeUpdate(total);
					} else {
						String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Villager'";
						statement.executeUpdate(add);
						
						String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
						statement.executeUpdate(total);
					}
				}
				
				if (entity instanceof CaveSpider) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Cave Spider'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Enderman) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Enderman'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				// CaveSpider exclusion, as in the file branch, so a cave spider raises only its
				// own row and Total once.
				if (entity instanceof Spider && !(entity instanceof CaveSpider)) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Spider'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof PigZombie) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Zombie Pigman'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Blaze) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Blaze'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				// PigZombie exclusion, so a zombie pigman raises the 'Zombie Pigman' row only.
				if (entity instanceof Zombie && !(entity instanceof PigZombie)) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Zombie'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Guardian) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Guardian'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Endermite) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Endermite'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Ghast) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Ghast'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof MagmaCube) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Magma Cube'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Silverfish) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Silverfish'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				// Skeleton variants use the same three getSkeletonType checks as the file branch.
				// Any other type issues no statement at all.
				if (entity instanceof Skeleton) {
					Skeleton skeleton = (Skeleton) entity;
					if(skeleton.getSkeletonType() == Skeleton.SkeletonType.NORMAL) {
						String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Skeleton'";
						statement.executeUpdate(add);
						
						String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
						statement.executeUpdate(total);
					}
					
					if(skeleton.getSkeletonType() == Skeleton.SkeletonType.WITHER) {
						String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Wither Skeleton'";
						statement.executeUpdate(add);
						
						String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
						statement.executeUpdate(total);
					}
					
					if(skeleton.getSkeletonType() == Skeleton.SkeletonType.STRAY) {
						String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Stray'";
						statement.executeUpdate(add);
						
						String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
						statement.executeUpdate(total);
					}
				}
				
				// MagmaCube exclusion, pairing with the 'Magma Cube' row update above.
				if (entity instanceof Slime && !(entity instanceof MagmaCube)) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Slime'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Witch) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Witch'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Ocelot) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Ocelot'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Wolf) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Wolf'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof IronGolem) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Iron Golem'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Snowman) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Snow Golem'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof EnderDragon) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Ender Dragon'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Wither) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Wither'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Shulker) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Shulker'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof PolarBear) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Polar Bear'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				// For a player victim, the database store raises the killer's 'Kills' row and the
				// victim's 'Deaths' row but leaves the killer's 'Total' row alone. In the file
				// branch, by contrast, a player kill also adds to Kills.Total.
				if (entity instanceof Player) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Kills'";
					statement.executeUpdate(add);
					
					// Targets the victim's table, so in database mode a death is counted only when
					// another player is the killer. onPlayerDeath writes only to the file store.
					String addDeath = "UPDATE `" + KilledUuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Deaths'";
					statement.executeUpdate(addDeath);
				}
				
				if (entity instanceof Vindicator) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Vindicator'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Evoker) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Evoker'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				if (entity instanceof Llama) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Llama'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				
				// Last type check in database mode. Unlisted victim types issue no statement, and
				// the statement is then closed unused.
				if (entity instanceof Vex) {
					String add = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Vex'";
					statement.executeUpdate(add);
					
					String total = "UPDATE `" + uuid + "` SET `StatsCount` = `StatsCount` + 1 WHERE `PlayerStats` = 'Total'";
					statement.executeUpdate(total);
				}
				}

			}
			
		}
		
		
		
		
		
		
	}
	
	
	
	/**
	 * Counts every player death, whatever the cause, in the dying player's own data file. It is
	 * gated by Main.Settings.statsDisabled rather than UseSQL, so it still writes the file, when
	 * one exists, while the database store is enabled.
	 */
	@EventHandler
	public void onPlayerDeath (PlayerDeathEvent e) {
		if (!Main.Settings.statsDisabled) {
			if (e.getEntity() instanceof Player) {
				// The data file belongs to the dying player, unlike onEntityDeath, which charges
				// the killer.
				PlayerDataFile user = new PlayerDataFile(e.getEntity().getUniqueId());
				// As with kills, a player without an existing data file has no death recorded.
				if(user.getFile().exists()) {
					FileConfiguration playerData = user.getConfig();
					// Deaths are read and written as a double, so Other.Deaths holds a
					// floating-point value. A missing path reads as 0.0, and with 3.0 stored, one
					// death writes 4.0.
					Double Deaths =  playerData.getDouble("Other.Deaths");
					playerData.set("Other.Deaths", Deaths +1 );
					// One file write per death, made right after the increment.
					user.save();
				}
			}
		}
	}
	
	

}
