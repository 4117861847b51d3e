/*
 * Flags likely X-ray mining by counting each online player's breaks of configured blocks below a
 * height limit and comparing the recent totals against limits for several time windows. On enable
 * it reads the "blocks" config into per-material settings, registers itself as event listener and
 * command executor, creates a tracking record for each player already online, and schedules itself
 * as a repeating task. Join and quit add and remove records, and block breaks feed the breaking
 * player's record. Each task run tells every online player's record to evaluate its counts and
 * start a new counting slot.
 */
package valtevex.noxray;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.MemorySection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Plugin extends JavaPlugin implements Listener, Runnable{
	
	
	public String prefix;
	FileConfiguration config;
	/**
	 * Holds one tracking record per online player; block breaks, commands and the task all look
	 * records up here, so every online player needs an entry.
	 */
	HashMap<Player,playerdata> map;
	/**
	 * Only materials listed here are counted, and their settings supply the height limit and the
	 * limit for each window.
	 */
	HashMap<Material,blocksetting> blocks = new HashMap<Material,blocksetting>();
	int taskid;
	
	public void log(String s){
		log(Level.INFO,s);
	}
	
	public void log(Level l , String s){
		getLogger().log(l, s);
	}
	
	public void onEnable(){
		saveDefaultConfig();
		config = getConfig();
		prefix = config.getString("prefix");


		// The initial capacity leaves a little room above the server's player limit.
		map=new HashMap<Player,playerdata>(this.getServer().getMaxPlayers()+5);
		
		// Each key under "blocks" names a material and its value is a section read by
		// blocksetting; an entry that fails is printed and the remaining entries still load.
		Map<String, Object> m=((MemorySection)config.get("blocks")).getValues(false);
		for (Map.Entry<String,Object> x : m.entrySet()){
			try{
				MemorySection v=(MemorySection)x.getValue();
				blocks.put(Material.matchMaterial(x.getKey()), new blocksetting(v));
				String name= Material.matchMaterial(x.getKey()).name();
				// Padding names to 10 characters lines up the logged settings.
				name=StringUtils.rightPad(name,10);
				log("Adding block "+name+" with "+blocks.get(Material.matchMaterial(x.getKey())).toString());
			}catch (Throwable t){
				t.printStackTrace();
			}
		}
		
		this.getCommand("noxray").setExecutor(this);
		
		getServer().getPluginManager().registerEvents(this, this);

		
		// Players who are online when the plugin enables get no join event, so they are loaded
		// here.
		for (Player p:this.getServer().getOnlinePlayers()){
			loadplayer(p);
		}
		
		// Runs run() after 20 ticks and then every "taskdelay" ticks; the default of 3000 ticks is
		// 150 seconds at 20 ticks per second, so two counting slots span five minutes, matching
		// the windows that playerdata sums.
		taskid = this.getServer().getScheduler().scheduleSyncRepeatingTask(this, this, 20, config.getInt("taskdelay",3000));
		// A task id of -1 means scheduling failed; there is one retry, and if that also fails the
		// plugin disables itself.
		if (taskid==-1){
			log(Level.WARNING, "Failed to schedule main task! retrying...");
			taskid = this.getServer().getScheduler().scheduleSyncRepeatingTask(this, this, 20, config.getInt("taskdelay",3000));
			if (taskid==-1){
				log(Level.SEVERE, "Failed to schedule main task! This plugin is broken!");
				log(Level.SEVERE, "Disabling plugin to prevent memory leaks!");
				setEnabled(false);
			}
		}
		
	}
	
	public void onDisable(){
		getServer().getScheduler().cancelTask(taskid);
		map.clear();
	}
	
	/**
	 * Replaces any existing record, so the player's counts start again from zero.
	 */
	public void loadplayer(Player targetplayer){
		map.put(targetplayer, new playerdata(config, this, targetplayer));
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		loadplayer(event.getPlayer());
	}
	
	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent e){
		map.remove(e.getPlayer());
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		// A sender who has neither permission gets the unknown-command message instead of usage
		// help.
		if (!sender.hasPermission("noxray.rapport") && !sender.hasPermission("noxray.reset")){
			sender.sendMessage(config.getString("unknowncommandmessage"));
			return true;
		}
		if (command.getName().equals("noxray") && args.length==2 && args[0].equalsIgnoreCase("rapport")){
			if (sender.hasPermission("noxray.rapport")){
				OfflinePlayer targetplayer = getServer().getOfflinePlayer(args[1]);
				if (targetplayer.isOnline()){
					// Only online players have records, so a report is given only for them.
					sender.sendMessage(prefix+map.get(targetplayer.getPlayer()).toString());
				}else{
					sender.sendMessage(prefix+"No stats found for player "+targetplayer.getName()+".");
				}
				return true;
			}
			sender.sendMessage(command.getPermissionMessage());
			return true;
		}else if (command.getName().equals("noxray") && args.length==2 && args[0].equals("reset")){
			if (sender.hasPermission("noxray.reset")){
				OfflinePlayer targetplayer = getServer().getOfflinePlayer(args[1]);
				if (targetplayer.isOnline()){
					// replace swaps only an existing record; the new record starts with every
					// count at zero and suspicion cleared.
					map.replace(targetplayer.getPlayer(), new playerdata(config, this,targetplayer.getPlayer()));
					sender.sendMessage(prefix+"You have reset stats for "+targetplayer.getName());
				}else{
					sender.sendMessage(prefix+"Nothing to reset for "+targetplayer.getName());
				}
				return true;
			}
			sender.sendMessage(command.getPermissionMessage());
			return true;
		}
		
		// Returning false for any other arguments lets the server show the command's usage text.
		return false;
	}
	
	@EventHandler(ignoreCancelled = true)
	public void onBlockBreak(BlockBreakEvent event){
		// ignoreCancelled skips cancelled breaks, so only blocks that are actually broken are
		// counted.
		map.get(event.getPlayer()).blockbreakevent(event);
	}

	@Override
	public void run() {
		// Only the first failing player's error is logged in detail; later failures are just
		// counted, so one bad record neither stops the loop nor floods the log.
		int errors=0;
		for (Player p:this.getServer().getOnlinePlayers()){
			try{
				map.get(p).update();
			}catch (Throwable t){
				if (++errors==1){
					log(Level.WARNING,"There was an error in this plugin while handeling "+p.getName()+"!");
					t.printStackTrace();
				}
			}
		}
		if (errors>1){
			log(Level.WARNING,"There were"+errors+" more errors in the main loop!");
		}
	}
}
