// Stand-in for Paper's org.bukkit.entity.LivingEntity: a mob, or a player, with the player that killed it.
package org.bukkit.entity;

public class LivingEntity extends Entity {
    private Player killer;

    public LivingEntity(EntityType type) { super(type); }

    public Player getKiller()                 { return killer; }
    public void setKiller(Player killer)      { this.killer = killer; }
}
