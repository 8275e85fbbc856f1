// Stand-in for the Bukkit API: only what the stats plugin calls.
package org.bukkit.event;

public abstract class Event {
}
