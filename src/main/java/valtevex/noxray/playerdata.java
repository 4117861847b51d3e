/*
 * Tracks one player's breaks of configured materials in a list of count maps, newest first, each
 * covering the time between two runs of the plugin's task. Each update sums the newest 2, 4, 6 and
 * 12 slots and then all slots into 5, 10, 15, 30 and 60 minute totals. It checks each total
 * against the material's limits, alerts staff and fires an XrayDetectEvent if any limit is
 * exceeded, then pushes a fresh slot. Break events only add to the newest slot.
 */
package valtevex.noxray;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;

class playerdata{
	
	private Plugin plug;
	private Player p;

	/**
	 * Each map starts with every configured material at 0, so lookups for those keys always find a
	 * value while counting and summing.
	 */
	LinkedList<HashMap<Material,Integer>> times=new LinkedList<HashMap<Material,Integer>>();
	boolean ishacksuspected = false;
	Material hackmaterial;
	Location lastminelocation;
	public playerdata(FileConfiguration c,Plugin main, Player me){
		p=me;
		plug = main;

		//push new set
		HashMap<Material,Integer> t=new HashMap<Material,Integer>();
		for (Map.Entry<Material, blocksetting> x : plug.blocks.entrySet() ){
			t.put(x.getKey(),0);
		}
		times.push(t);
	}
	
	public void blockbreakevent(BlockBreakEvent event){
		Material m=event.getBlock().getType();
		// Only breaks strictly below maxheight are counted: with the default of 62, a block at Y
		// 61 counts and a block at Y 62 does not.
		if (plug.blocks.containsKey(m) && plug.blocks.get(m).maxheight>event.getBlock().getY()){
			lastminelocation=event.getBlock().getLocation();
			times.getFirst().put(m, times.getFirst().get(m)+1);
		}
	}
	
	public String toString(){
		return p.getDisplayName()+" suspected of using XRay: "+ishacksuspected;
	}
	
	public void update(){
		// Trimming to 24 before the new slot is pushed keeps at most 24 slots in the sums, which
		// is 60 minutes at the default task period of 150 seconds.
		if (times.size()>24){
			times.removeLast();
		}
		
		//iterate for setting time
		HashMap<Material,Integer> total5min = new HashMap<Material,Integer>();
		for (Material m : plug.blocks.keySet()){
			total5min.put(m, 0);
			// The min covers players with fewer slots than the window needs; right after joining
			// only one slot exists, so every window sums just that one slot.
			for (HashMap<Material,Integer> n: times.subList(0, Integer.min(2,times.size()))){
				total5min.put(m, total5min.get(m)+n.get(m));
			}
		}
		HashMap<Material,Integer> total10min = new HashMap<Material,Integer>();
		for (Material m : plug.blocks.keySet()){
			total10min.put(m, 0);
			for (HashMap<Material,Integer> n: times.subList(0, Integer.min(4,times.size()))){
				total10min.put(m, total10min.get(m)+n.get(m));
			}
		}
		HashMap<Material,Integer> total15min = new HashMap<Material,Integer>();
		for (Material m : plug.blocks.keySet()){
			total15min.put(m, 0);
			for (HashMap<Material,Integer> n: times.subList(0, Integer.min(6,times.size()))){
				total15min.put(m, total15min.get(m)+n.get(m));
			}
		}
		HashMap<Material,Integer> total30min = new HashMap<Material,Integer>();
		for (Material m : plug.blocks.keySet()){
			total30min.put(m, 0);
			for (HashMap<Material,Integer> n: times.subList(0, Integer.min(12,times.size()))){
				total30min.put(m, total30min.get(m)+n.get(m));
			}
		}
		HashMap<Material,Integer> total60min = new HashMap<Material,Integer>();
		for (Material m : plug.blocks.keySet()){
			total60min.put(m, 0);
			for (HashMap<Material,Integer> n: times){
				total60min.put(m, total60min.get(m)+n.get(m));
			}
		}
		try{
			// The flag is cleared before the checks, so it reflects only this update's totals.
			ishacksuspected = false;
			checkhax(5,total5min);
			checkhax(10,total10min);
			checkhax(15,total15min);
			checkhax(30,total30min);
			checkhax(60,total60min);
		}catch (Throwable t){
			plug.log("Failed checking player "+p.toString()+" for xray!");
		}
		
		if (ishacksuspected){
			// hackmaterial is the last material found over a limit in these checks, and
			// lastminelocation is the most recent counted break.
			XrayDetectEvent e = new XrayDetectEvent(p,lastminelocation,hackmaterial);
			plug.getServer().getPluginManager().callEvent(e);
		}
		
		
		//push new set
		HashMap<Material,Integer> t=new HashMap<Material,Integer>();
		for (Map.Entry<Material, blocksetting> x : plug.blocks.entrySet() ){
			t.put(x.getKey(),0);
		}
		// The new slot is pushed to the front and becomes the one break events fill until the next
		// update.
		times.push(t);
	}
	
	
	public void checkhax(int t, HashMap<Material,Integer> count){
		String items="";
		boolean alert=false;
		for (Material m:count.keySet()){
			// For example, with a 10-minute limit of 8, a total of 9 for that material flags it,
			// while a total of 8 does not.
			if (count.get(m)>plug.blocks.get(m).maxblocksbytime(t)){
				alert=true;
				hackmaterial=m;
				ishacksuspected=true;
				items+=m.toString()+", ";
			}
		}
		if (alert){
			// Removes the trailing ", " and ends the list with a period.
			alertstaff(items.substring(0,items.length()-2)+".");
		}
	}
	
	public void alertstaff(String items){
		plug.log(p.getDisplayName()+" is suspected of using XRay in his search for "+items);
		for (Player q : plug.getServer().getOnlinePlayers()){
			// Only players with this permission see the alert; it is also always written to the
			// log.
			if (q.hasPermission("noxray.recieve")){
				q.sendMessage(plug.prefix+p.getDisplayName()+" is suspected of using XRay!");
				q.sendMessage(plug.prefix+"He mined too much "+items);
			}
		}
	}
}
