// Stands in for the Bukkit server API.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class MemorySection{
	Map<String,Object> values;

	public MemorySection(Map<String,Object> values){
		this.values=values;
	}

	@SuppressWarnings("unchecked")
	public Object get(String path){
		Object o=values.get(path);
		return o instanceof Map ? new MemorySection((Map<String,Object>)o) : o;
	}

	/**
	 * deep is ignored; Bukkit with true also lists nested dotted paths.
	 */
	public Map<String,Object> getValues(boolean deep){
		Map<String,Object> m=new LinkedHashMap<String,Object>();
		for (String key : values.keySet()){
			m.put(key, get(key));
		}
		return m;
	}

	public String getString(String path){
		Object o=values.get(path);
		return o==null ? null : o.toString();
	}

	public int getInt(String path, int def){
		Object o=values.get(path);
		return o instanceof Number ? ((Number)o).intValue() : def;
	}
}
