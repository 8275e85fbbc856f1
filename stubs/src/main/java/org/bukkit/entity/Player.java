// Stand-in for the Bukkit API: only what the stats plugin calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public interface Player extends LivingEntity, CommandSender {

	Player getPlayer();

	void openInventory(Inventory inventory);

	void closeInventory();
}
