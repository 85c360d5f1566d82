// Stand-in for Paper's org.bukkit.event.player.PlayerFishEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.CancellableEvent;

public class PlayerFishEvent extends CancellableEvent {
    /**
     * Only two of Paper's fishing states; BITE, REEL_IN and others are absent.
     */
    public enum State { FISHING, CAUGHT_FISH }

    private final Player player;
    private final Entity caught;
    private final State state;

    public PlayerFishEvent(Player player, Entity caught, State state) {
        this.player = player; this.caught = caught; this.state = state;
    }

    public Player getPlayer() { return player; }
    public Entity getCaught() { return caught; }
    public State getState()   { return state; }
}
