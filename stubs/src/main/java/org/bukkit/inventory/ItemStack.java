// A stand-in for the Bukkit API, written from KingCraft's calls.
package org.bukkit.inventory;

import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

public class ItemStack {
	private Material type;
	private int amount;
	private final Map<Enchantment, Integer> enchantments = new TreeMap<Enchantment, Integer>();

	public ItemStack(Material type){
		this(type, 1);
	}

	public ItemStack(Material type, int amount){
		this.type = type;
		this.amount = amount;
	}

	public Material getType(){
		return type;
	}

	public void setType(Material type){
		this.type = type;
	}

	public void setAmount(int amount){
		this.amount = amount;
	}

	/**
	 * Stores any level on any type, unlike Bukkit, whose addEnchantment throws
	 * IllegalArgumentException when the enchantment or level does not fit the item.
	 */
	public void addEnchantment(Enchantment enchantment, int level){
		enchantments.put(enchantment, level);
	}

	/** Stacks are equal when type, amount and enchantments are. */
	public boolean equals(Object o){
		if(!(o instanceof ItemStack)){
			return false;
		}
		ItemStack other = (ItemStack) o;
		return type == other.type && amount == other.amount && enchantments.equals(other.enchantments);
	}

	public int hashCode(){
		return Objects.hash(type, amount, enchantments);
	}

	public String toString(){
		return type + " x" + amount + (enchantments.isEmpty() ? "" : " " + enchantments);
	}
}
