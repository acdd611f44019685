// A stand-in for the Bukkit API, written from KingCraft's calls.
package org.bukkit.enchantments;

public enum Enchantment {
	PROTECTION_ENVIRONMENTAL
}
