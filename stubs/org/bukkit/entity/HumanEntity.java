// Stand-in for Paper's org.bukkit.entity.HumanEntity.
package org.bukkit.entity;

public abstract class HumanEntity extends LivingEntity {
    protected HumanEntity() { super(EntityType.PLAYER); }
}
