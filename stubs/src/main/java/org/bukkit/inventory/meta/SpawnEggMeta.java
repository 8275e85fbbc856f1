// Stand-in for the Bukkit API: only what the stats plugin calls.
package org.bukkit.inventory.meta;

import org.bukkit.entity.EntityType;

public class SpawnEggMeta extends ItemMeta {

	private EntityType spawnedType;

	public EntityType getSpawnedType() {
		return spawnedType;
	}

	public void setSpawnedType(EntityType spawnedType) {
		this.spawnedType = spawnedType;
	}
}
