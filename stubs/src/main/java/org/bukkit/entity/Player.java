// A stand-in for the Bukkit API, written from KingCraft's calls.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** One Player object stands for one online player. */
public class Player implements HumanEntity, CommandSender {
	private final String name;
	private String displayName;
	private final World world;
	private final Location location = new Location();
	private final PlayerInventory inventory = new PlayerInventory();
	/** Every message this player has received, broadcasts included. */
	public final List<String> messages = new ArrayList<String>();

	public Player(String name, World world){
		this.name = name;
		this.displayName = name;
		this.world = world;
	}

	public String getName(){
		return name;
	}

	public String getDisplayName(){
		return displayName;
	}

	public void setDisplayName(String displayName){
		this.displayName = displayName;
	}

	public PlayerInventory getInventory(){
		return inventory;
	}

	public World getWorld(){
		return world;
	}

	public Location getLocation(){
		return location;
	}

	/** The client is sent its inventory again; the stand-in's inventory is always current. */
	public void updateInventory(){
	}

	public void closeInventory(){
		System.out.println("[" + name + "] inventory closed");
	}

	public void sendMessage(String message){
		messages.add(message);
		System.out.println("[to " + name + "] " + message);
	}
}
