// Stands in for the Bukkit server API: the server, its plug-in manager and its scheduler in one.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class Server{
	public Map<String,Player> players=new LinkedHashMap<String,Player>();
	public Map<Listener,JavaPlugin> listeners=new LinkedHashMap<Listener,JavaPlugin>();
	Map<Integer,task> tasks=new LinkedHashMap<Integer,task>();
	int ticks, lastid;

	record task(Runnable run, long period, long[] next){
	}

	/**
	 * Fixed here; Bukkit reads it from server settings.
	 */
	public int getMaxPlayers(){
		return 20;
	}

	public Collection<Player> getOnlinePlayers(){
		return new ArrayList<Player>(players.values());
	}

	public OfflinePlayer getOfflinePlayer(String name){
		Player p=players.get(name);
		return p!=null ? p : new OfflinePlayer(name);
	}

	public Server getPluginManager(){
		return this;
	}

	public Server getScheduler(){
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin){
		listeners.put(listener, plugin);
	}

	public void callEvent(Event event){
		for (Listener l : new ArrayList<Listener>(listeners.keySet())){
			for (Method m : l.getClass().getMethods()){
				// No priorities: handlers run in getMethods order, unlike Bukkit's priority order.
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event) && !(event.cancelled && m.getAnnotation(EventHandler.class).ignoreCancelled())){
					try{
						m.invoke(l, event);
					}catch (ReflectiveOperationException e){
						e.printStackTrace();
					}
				}
			}
		}
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable run, long delay, long period){
		tasks.put(++lastid, new task(run, period, new long[]{ticks+delay}));
		return lastid;
	}

	public void cancelTask(int id){
		tasks.remove(id);
	}

	/**
	 * Time moves only when tick is called.
	 */
	public void tick(int n){
		for (; n>0; n--){
			ticks++;
			for (task t : new ArrayList<task>(tasks.values())){
				if (t.next[0]==ticks){
					t.next[0]+=t.period;
					t.run.run();
				}
			}
		}
	}
}
