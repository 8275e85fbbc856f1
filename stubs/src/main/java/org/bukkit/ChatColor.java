// Stand-in for the Bukkit API: only what the stats plugin calls.
package org.bukkit;

public enum ChatColor {
	DARK_GREEN('2'), BOLD('l');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
