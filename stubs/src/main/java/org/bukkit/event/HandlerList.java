// Stands in for the Bukkit server API.
package org.bukkit.event;

/**
 * Empty; Bukkit's tracks registered listeners.
 */
public class HandlerList{
}
