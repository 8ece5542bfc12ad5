// Stand-in for the Bukkit API: a player fishes; on a catch, the caught entity is the item.
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class PlayerFishEvent extends Event implements Cancellable {
    /**
     * Bukkit also has CAUGHT_ENTITY, IN_GROUND and FAILED_ATTEMPT.
     */
    public enum State { FISHING, CAUGHT_FISH }

    private final Player player;
    private final Entity caught;
    private final State state;

    public PlayerFishEvent(Player player, Entity caught, State state) {
        this.player = player;
        this.caught = caught;
        this.state = state;
    }

    public Player getPlayer() { return player; }

    public Entity getCaught() { return caught; }

    public State getState() { return state; }
}
