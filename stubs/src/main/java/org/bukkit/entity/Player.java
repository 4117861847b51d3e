// Stands in for the Bukkit server API.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.List;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender{
	List<String> permissions;
	PrintStream out;

	public Player(String name, List<String> permissions, PrintStream out){
		super(name);
		this.permissions=permissions;
		this.out=out;
	}

	public Player getPlayer(){
		return this;
	}

	public String getDisplayName(){
		return getName();
	}

	/**
	 * Only join-listed names count; Bukkit also weighs op status and defaults.
	 */
	public boolean hasPermission(String permission){
		return permissions.contains(permission);
	}

	public void sendMessage(String message){
		out.println("to "+getName()+": "+message);
	}
}
