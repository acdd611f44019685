// A stand-in for the Bukkit API, written from KingCraft's calls.
package org.bukkit;

public enum Material {
	AIR, DIRT, BROWN_MUSHROOM, GOLD_HELMET, IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS
}
