// Stands in for the Bukkit server API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * A plain class here; Bukkit's Block is an interface.
 */
public class Block{
	Material type;
	int y;
	Location location;

	public Block(Material type, int x, int y, int z){
		this.type=type;
		this.y=y;
		location=new Location(x, y, z);
	}

	public Material getType(){
		return type;
	}

	public int getY(){
		return y;
	}

	public Location getLocation(){
		return location;
	}
}
