// A stand-in for the Bukkit API, written from KingCraft's calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

public class World {
	/** Every item that has fallen into the world. */
	public final List<ItemStack> items = new ArrayList<ItemStack>();

	public void dropItem(Location location, ItemStack item){
		items.add(item);
		System.out.println("[world] dropped " + item);
	}
}
