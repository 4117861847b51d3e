// Stands in for the Bukkit server API.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bukkit.configuration.MemorySection;

/**
 * Abstract in Bukkit.
 */
public class FileConfiguration extends MemorySection{
	public FileConfiguration(Map<String,Object> values){
		super(values);
	}
}
