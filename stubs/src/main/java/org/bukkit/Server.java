// Stand-in for the Bukkit API: only what the stats plugin calls.
package org.bukkit;

import org.bukkit.command.Command;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;

public interface Server {

	Inventory createInventory(Object owner, int size, String title);

	PluginManager getPluginManager();

	Command getPluginCommand(String name);
}
