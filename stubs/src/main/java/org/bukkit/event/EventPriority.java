// Stand-in for the Bukkit API: only what the stats plugin calls.
package org.bukkit.event;

/** Handlers run in this order. */
public enum EventPriority {
	LOWEST, NORMAL, HIGH
}
