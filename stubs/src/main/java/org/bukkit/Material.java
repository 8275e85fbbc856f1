// Stand-in for the Bukkit API: only what the stats plugin calls.
package org.bukkit;

public enum Material {
	AIR, BARRIER, COBBLESTONE, DIAMOND_PICKAXE, DIAMOND_SWORD, DRAGON_EGG, EMERALD, GRASS, MOB_SPAWNER,
	MONSTER_EGG, MOSSY_COBBLESTONE, SKULL_ITEM, WATCH
}
