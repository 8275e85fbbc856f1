// Stand-in for the Bukkit API: only what the stats plugin calls.
package org.bukkit.entity;

public enum EntityType {
	/**
	 * Only living kinds; HUSK, STRAY and WITHER_SKELETON reuse Zombie or Skeleton, unlike Bukkit,
	 * which lists every kind with its own class.
	 */
	ARMOR_STAND(LivingEntity.class), BAT(Bat.class), BLAZE(Blaze.class), CAVE_SPIDER(CaveSpider.class),
	CHICKEN(Chicken.class), COW(Cow.class), CREEPER(Creeper.class), ENDER_DRAGON(EnderDragon.class),
	ENDERMAN(Enderman.class), ENDERMITE(Endermite.class), EVOKER(Evoker.class), GHAST(Ghast.class),
	GUARDIAN(Guardian.class), HORSE(Horse.class), HUSK(Zombie.class), IRON_GOLEM(IronGolem.class), LLAMA(Llama.class),
	MAGMA_CUBE(MagmaCube.class), MUSHROOM_COW(MushroomCow.class), OCELOT(Ocelot.class), PIG(Pig.class),
	PIG_ZOMBIE(PigZombie.class), PLAYER(Player.class), POLAR_BEAR(PolarBear.class), RABBIT(Rabbit.class),
	SHEEP(Sheep.class), SHULKER(Shulker.class), SILVERFISH(Silverfish.class), SKELETON(Skeleton.class),
	SLIME(Slime.class), SNOWMAN(Snowman.class), SPIDER(Spider.class), SQUID(Squid.class), STRAY(Skeleton.class),
	VEX(Vex.class), VILLAGER(Villager.class), VINDICATOR(Vindicator.class), WITCH(Witch.class), WITHER(Wither.class),
	WITHER_SKELETON(Skeleton.class), WOLF(Wolf.class), ZOMBIE(Zombie.class);

	private final Class<? extends LivingEntity> entityClass;

	EntityType(Class<? extends LivingEntity> entityClass) {
		this.entityClass = entityClass;
	}

	public Class<? extends LivingEntity> getEntityClass() {
		return entityClass;
	}
}
