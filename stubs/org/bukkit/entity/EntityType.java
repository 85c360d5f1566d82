// Stand-in for Paper's org.bukkit.entity.EntityType: the types this plug-in, its config and the console use.
package org.bukkit.entity;

public enum EntityType { PLAYER, ITEM, ZOMBIE, SKELETON, CREEPER, COW, ENDER_DRAGON, WITHER }
