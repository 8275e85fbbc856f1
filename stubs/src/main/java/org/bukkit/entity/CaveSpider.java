// Stand-in for the Bukkit API: only what the stats plugin calls.
package org.bukkit.entity;

public interface CaveSpider extends Spider {
}
