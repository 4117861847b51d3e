// Stands in for the Bukkit server API.
package org.bukkit;

public class Location{
	/**
	 * Integers, no world; Bukkit uses doubles.
	 */
	int x, y, z;

	public Location(int x, int y, int z){
		this.x=x;
		this.y=y;
		this.z=z;
	}

	public String toString(){
		return x+","+y+","+z;
	}
}
