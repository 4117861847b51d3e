// Stands in for the Bukkit server API.
package org.bukkit;

public enum Material{
	/**
	 * Only nine of Bukkit's materials.
	 */
	STONE, DIRT, COAL_ORE, IRON_ORE, GOLD_ORE, REDSTONE_ORE, LAPIS_ORE, DIAMOND_ORE, EMERALD_ORE;

	public static Material matchMaterial(String name){
		try{
			return valueOf(name.toUpperCase());
		}catch (IllegalArgumentException e){
			return null;
		}
	}
}
