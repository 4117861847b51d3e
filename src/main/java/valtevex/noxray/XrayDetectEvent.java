/*
 * A custom Bukkit event carrying the flagged player, a location and a material, all fixed at
 * construction; the test shows it fired right after the over-cap alert. Both handler-list
 * accessors hand out the one static list, as Bukkit expects of custom events.
 */
package valtevex.noxray;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class XrayDetectEvent extends Event{
	
	private static final HandlerList handlers = new HandlerList();
	private Player p;
	private Location location;
	private Material material;
	
	public XrayDetectEvent(Player player, Location lastminelocation, Material hackmaterial){
		p = player;
		location = lastminelocation;
		material = hackmaterial;
	}
	
	public Player getPlayer(){
		return p;
	}
	
	// Where the player's last counted block was broken.
	public Location getLocation(){
		return location;
	}
	
	// The last material found over its cap.
	public Material getMaterial(){
		return material;
	}
	
	public HandlerList getHandlers(){
		return handlers;
	}
	
	public static HandlerList getHandlerList(){
		return handlers;
	}
}
