// Stands in for the Bukkit server API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * No quit message, unlike Bukkit.
 */
public class PlayerQuitEvent extends Event{
	Player player;

	public PlayerQuitEvent(Player player){
		this.player=player;
	}

	public Player getPlayer(){
		return player;
	}
}
