// Stand-in for Paper's org.bukkit.entity.Entity: an entity is its type.
package org.bukkit.entity;

public class Entity {
    private final EntityType type;

    public Entity(EntityType type) { this.type = type; }

    public EntityType getType() { return type; }
}
