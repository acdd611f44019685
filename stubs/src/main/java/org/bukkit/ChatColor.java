// A stand-in for the Bukkit API, written from KingCraft's calls.
package org.bukkit;

public enum ChatColor {
	DARK_RED('4'), GOLD('6'), AQUA('b'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code){
		this.code = code;
	}

	public String toString(){
		return "\u00A7" + code;
	}
}
