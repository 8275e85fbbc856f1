// Stand-in for the Bukkit API: only what the stats plugin calls.
package org.bukkit.entity;

import java.util.UUID;

public interface LivingEntity {

	UUID getUniqueId();

	Player getKiller();
}
