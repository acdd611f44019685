// A stand-in for the Bukkit API, written from KingCraft's calls.
package org.bukkit.event.inventory;

public enum InventoryType {
	PLAYER;

	public enum SlotType {
		ARMOR, CONTAINER, QUICKBAR
	}
}
