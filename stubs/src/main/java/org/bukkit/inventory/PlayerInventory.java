// A stand-in for the Bukkit API, written from KingCraft's calls.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;

/** Slots 0 to 35 hold items; 36 boots, 37 leggings, 38 chestplate, 39 helmet. */
public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[40];

	/** An AIR stack leaves the slot empty. */
	public void setItem(int slot, ItemStack item){
		slots[slot] = item == null || item.getType() == Material.AIR ? null : item;
	}

	/** Empties the slot it names. */
	public void clear(int slot){
		slots[slot] = null;
	}

	public ItemStack getHelmet(){
		return slots[39];
	}

	public ItemStack getChestplate(){
		return slots[38];
	}

	public ItemStack getLeggings(){
		return slots[37];
	}

	public ItemStack getBoots(){
		return slots[36];
	}

	public void setHelmet(ItemStack item){
		setItem(39, item);
	}

	public void setChestplate(ItemStack item){
		setItem(38, item);
	}

	public void setLeggings(ItemStack item){
		setItem(37, item);
	}

	public void setBoots(ItemStack item){
		setItem(36, item);
	}

	/** Every item held, armor included. */
	public List<ItemStack> getItems(){
		List<ItemStack> items = new ArrayList<ItemStack>(Arrays.asList(slots));
		items.removeIf(item -> item == null);
		return items;
	}

	public void clear(){
		Arrays.fill(slots, null);
	}
}
