/*
 * Holds one configured material's height limit and its maximum break counts for the 5, 10, 15, 30
 * and 60 minute windows, read from a config section with defaults.
 */
package valtevex.noxray;

import org.bukkit.configuration.MemorySection;

class blocksetting{
	int maxheight = 0;
	
	int maxper5mins = 0;
	int maxper10mins = 0;
	int maxper15mins = 0;
	int maxper30mins = 0;
	int maxper60mins = 0;
	
	public blocksetting(MemorySection m){
		// A missing height defaults to 62, and each missing window limit defaults to 1000000.
		maxheight = m.getInt("maxheight", 62);
		
		maxper5mins = m.getInt("maxper5mins", 1000000);
		maxper10mins = m.getInt("maxper10mins", 1000000);
		maxper15mins = m.getInt("maxper15mins", 1000000);
		maxper30mins = m.getInt("maxper30mins", 1000000);
		maxper60mins = m.getInt("maxper60mins", 1000000);
		
	}
	
	public String toString(){
		return "setting( maxY:"+maxheight+", max per 5mins:"+maxper5mins+", 10mins:"+maxper10mins+", 15mins:"+maxper15mins+", 30mins:"+maxper30mins+", 60mins:"+maxper60mins+")";
	}
	
	public int maxblocksbytime(int t){
		if (t==5){
			return maxper5mins;
		}else if (t==10){
			return maxper10mins;
		}else if (t==15){
			return maxper15mins;
		}else if (t==30){
			return maxper30mins;
		}else if (t==60){
			return maxper60mins;
		}else{
			// Any other window length gets a limit of 0, so any count above zero would exceed it.
			return 0;
		}
	}
}
