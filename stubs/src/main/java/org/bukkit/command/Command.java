// Stands in for the Bukkit server API.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class Command{
	String name;
	public String usage;
	String permissionMessage;
	public JavaPlugin executor;

	public Command(String name, String usage, String permissionMessage){
		this.name=name;
		this.usage=usage;
		this.permissionMessage=permissionMessage;
	}

	public String getName(){
		return name;
	}

	public String getPermissionMessage(){
		return permissionMessage;
	}

	/**
	 * Bukkit puts this on PluginCommand and takes any CommandExecutor.
	 */
	public void setExecutor(JavaPlugin executor){
		this.executor=executor;
	}
}
