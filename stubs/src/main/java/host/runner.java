// Stands in for the Bukkit server host: loads the plug-in named by plugin.yml and drives it from typed lines.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class runner implements Listener{
	Server server=new Server();
	File root;
	PrintStream out;
	Logger logger=Logger.getAnonymousLogger();
	JavaPlugin plugin;

	public runner(File root, PrintStream out){
		this.root=root;
		this.out=out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler(){
			public void publish(LogRecord r){
				out.println("["+r.getLevel()+"] "+r.getMessage());
			}

			public void flush(){
			}

			public void close(){
			}
		});
		server.registerEvents(this, null);
	}

	public static void main(String[] args) throws Exception{
		new runner(new File("."), System.out).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public void run(BufferedReader in) throws Exception{
		load();
		for (String line; (line=in.readLine())!=null && !line.trim().equals("stop");){
			try{
				act(line.trim().split(" +"));
			}catch (Exception e){
				out.println("error: "+e);
			}
		}
		plugin.setEnabled(false);
	}

	@SuppressWarnings("unchecked")
	void load() throws Exception{
		Map<String,Object> yml=new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		// The class comes from the current class path; Bukkit loads each plug-in jar through its
		// own class loader.
		plugin=(JavaPlugin)Class.forName((String)yml.get("main")).getConstructor().newInstance();
		plugin.server=server;
		plugin.folder=new File(root, "plugins/"+yml.get("name"));
		plugin.logger=logger;
		((Map<String,Map<String,String>>)yml.get("commands")).forEach((name, c) -> plugin.commands.put(name, new Command(name, c.get("usage"), c.get("permission-message"))));
		plugin.setEnabled(true);
	}

	void act(String[] w) throws Exception{
		Player p=server.players.get(w.length>1 ? w[1] : "");
		switch (w[0]){
		case "join":
			p=new Player(w[1], Arrays.asList(w).subList(2, w.length), out);
			server.players.put(w[1], p);
			server.callEvent(new PlayerJoinEvent(p));
			break;
		case "quit":
			server.callEvent(new PlayerQuitEvent(p));
			server.players.remove(w[1]);
			break;
		case "break":
			Block b=new Block(Material.valueOf(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), Integer.parseInt(w[5]));
			for (int i=w.length>6 ? Integer.parseInt(w[6]) : 1; i>0; i--){
				BlockBreakEvent e=new BlockBreakEvent(b, p);
				// The script can mark the event cancelled before dispatch; in Bukkit events start
				// uncancelled and only handlers cancel them.
				e.cancelled=w.length>7;
				server.callEvent(e);
			}
			break;
		case "tick":
			server.tick(Integer.parseInt(w[1]));
			break;
		case "cmd":
			Command c=plugin.getCommand(w[2]);
			// The command's permission is not tested before the executor runs; Bukkit tests it
			// first and sends the permission message itself.
			if (!c.executor.onCommand(p, c, w[2], Arrays.copyOfRange(w, 3, w.length))){
				p.sendMessage(c.usage.replace("<command>", w[2]));
			}
			break;
		case "reload":
			plugin.setEnabled(false);
			load();
			break;
		default:
			out.println("unknown: "+String.join(" ", w));
		}
	}

	// Prints what a listening plug-in reads from each event that a plug-in fires.
	@EventHandler
	public void onEvent(Event e) throws Exception{
		if (!e.getClass().getName().startsWith("org.bukkit.")){
			String s="event "+e.getClass().getSimpleName();
			for (String get : new String[]{"Location", "Material", "Player"}){
				s+=" "+get.toLowerCase()+"="+e.getClass().getMethod("get"+get).invoke(e);
			}
			out.println(s);
		}
	}
}
