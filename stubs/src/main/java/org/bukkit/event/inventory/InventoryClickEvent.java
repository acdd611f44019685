// A stand-in for the Bukkit API, written from KingCraft's calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
	private final HumanEntity whoClicked;
	private final int slot;
	private final InventoryType.SlotType slotType;
	private final ItemStack cursor;
	private boolean cancelled;

	public InventoryClickEvent(HumanEntity whoClicked, int slot, InventoryType.SlotType slotType, ItemStack cursor){
		this.whoClicked = whoClicked;
		this.slot = slot;
		this.slotType = slotType;
		this.cursor = cursor;
	}

	public HumanEntity getWhoClicked(){
		return whoClicked;
	}

	public int getSlot(){
		return slot;
	}

	public InventoryType.SlotType getSlotType(){
		return slotType;
	}

	/** Never null: an empty hand holds a stack of AIR. */
	public ItemStack getCursor(){
		return cursor;
	}

	public boolean isCancelled(){
		return cancelled;
	}

	public void setCancelled(boolean cancelled){
		this.cancelled = cancelled;
	}
}
