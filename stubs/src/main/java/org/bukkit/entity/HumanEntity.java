// A stand-in for the Bukkit API, written from KingCraft's calls.
package org.bukkit.entity;

public interface HumanEntity {
	String getName();

	void closeInventory();
}
