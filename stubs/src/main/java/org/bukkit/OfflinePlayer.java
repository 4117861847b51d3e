// Stands in for the Bukkit server API.
package org.bukkit;

import org.bukkit.entity.Player;

/**
 * An interface in Bukkit.
 */
public class OfflinePlayer{
	String name;

	public OfflinePlayer(String name){
		this.name=name;
	}

	public String getName(){
		return name;
	}

	public boolean isOnline(){
		return getPlayer()!=null;
	}

	public Player getPlayer(){
		return null;
	}

	public String toString(){
		return name;
	}
}
