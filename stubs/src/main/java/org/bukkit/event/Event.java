// Stands in for the Bukkit server API.
package org.bukkit.event;

public abstract class Event{
	/**
	 * Bukkit cancels through Cancellable instead.
	 */
	public boolean cancelled;
}
