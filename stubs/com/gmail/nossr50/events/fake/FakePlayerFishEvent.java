// Stand-in for mcMMO: the synthetic event mcMMO fires for its abilities.
package com.gmail.nossr50.events.fake;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerFishEvent;

public class FakePlayerFishEvent extends PlayerFishEvent {
    public FakePlayerFishEvent(Player player, Entity caught, State state) { super(player, caught, state); }
}
