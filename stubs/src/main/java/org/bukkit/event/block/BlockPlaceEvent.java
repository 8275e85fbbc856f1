// Stand-in for the Bukkit API: only what the stats plugin calls.
package org.bukkit.event.block;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

public class BlockPlaceEvent extends PlayerEvent {

	private final boolean canBuild;

	public BlockPlaceEvent(Player player, boolean canBuild) {
		super(player);
		this.canBuild = canBuild;
	}

	public boolean canBuild() {
		return canBuild;
	}
}
