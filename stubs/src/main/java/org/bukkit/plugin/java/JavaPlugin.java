// Stands in for the Bukkit server API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin{
	public Server server;
	public File folder;
	public Logger logger;
	public Map<String,Command> commands=new HashMap<String,Command>();
	FileConfiguration config;
	boolean enabled;

	public void onEnable(){
	}

	public void onDisable(){
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}

	public Server getServer(){
		return server;
	}

	public Logger getLogger(){
		return logger;
	}

	public Command getCommand(String name){
		return commands.get(name);
	}

	public void saveDefaultConfig(){
		File f=new File(folder, "config.yml");
		try{
			if (!f.exists()){
				folder.mkdirs();
				Files.copy(getClass().getResourceAsStream("/config.yml"), f.toPath());
			}
		}catch (IOException e){
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration getConfig(){
		if (config==null){
			try (FileReader r=new FileReader(new File(folder, "config.yml"))){
				// Bundled defaults are not attached and a missing file throws; Bukkit then gives
				// an empty config.
				config=new FileConfiguration(new Yaml().load(r));
			}catch (IOException e){
				throw new UncheckedIOException(e);
			}
		}
		return config;
	}

	public void setEnabled(boolean enabled){
		if (this.enabled==enabled){
			return;
		}
		this.enabled=enabled;
		if (enabled){
			onEnable();
		}else{
			onDisable();
			// Scheduled tasks stay registered; Bukkit also cancels a disabled plug-in's tasks.
			server.listeners.values().removeIf(this::equals);
		}
	}
}
