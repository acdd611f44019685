package me.evvitro.kingcraft;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class KingCraft extends JavaPlugin implements Listener {
	
	/*
	 * All of the Class Variables
	 */
	public Player king=null;
	/**
	 * Player references are set only while that player is online. The name fields below are what
	 * persist across restarts.
	 */
	public Player heir=null;
	public Player oldking=null;
	String kingName;
	String heirName;
	String oldkingName;
	/**
	 * Whether the current king has already been given the regalia. onPlayerJoin re-equips only
	 * while this is false.
	 */
	boolean Armor=false;
	
	
	
	/*
	 * onDisable of the Plugin
	 */
	public void onDisable(){
		System.out.println("[Heir] disabled.");
	}
	
	
	
	/*
	 * onEnable of the Plugin
	 */
	public void onEnable(){
		
		
		getServer().getPluginManager().registerEvents(this, this);
		System.out.println("[Heir] version" + " v" + this.getDescription().getVersion() + " is enabled.");
		
		// Config.txt holds four lines in this order: king name, heir name, former king name, armor
		// flag. A missing name is stored as the word null. updateSave writes the same order.
		String configName = "/Config.txt";
		BufferedReader reader= null;
		try{
			reader = new BufferedReader(new FileReader(this.getDataFolder()+configName));
		try {
			//If File exists check what names are in storage and put them into local variables
			String kname = reader.readLine();
			String hname = reader.readLine();
			String okname = reader.readLine();
			String arm = reader.readLine();
			reader.close();
				if(kname.equals("null"))
				{}
				else
				{
					kingName=kname;
				}
				if(hname.equals("null"))
				{}
				else
				{
					heirName=hname;
				}
				if(okname.equals("null"))
				{}
				else
				{
					oldkingName=okname;
				}
				// Any value other than true or false leaves Armor at its default of false.
				if(arm.equals("true"))
				{	
					Armor = true;
				}
				if(arm.equals("false"))
				{	
					Armor = false;
				}
				System.out.println("[KingCraft]Config.txt found");
				System.out.println("[KingCraft]King: "+kingName);
				System.out.println("[KingCraft]Heir: "+heirName);
				System.out.println("[KingCraft]Former King: "+oldkingName);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e1) {
		}
		// reader stays null only when Config.txt could not be opened. In that case a file is created
		// holding the defaults: three null lines and false.
		if(reader==null)
		{
			System.out.println("[KingCraft]Config.txt not found");
			System.out.println("[KingCraft]Creating new Config file at location: plugins/KingCraft");
			File dir = this.getDataFolder();
			dir.mkdir();
			File config = new File(dir+configName);
			try {
				config.createNewFile();
			updateSave();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/*
	 * The Commands that can be used. Heir, Applaud, and Protest
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		
		/*
		 * Sets the Heir of the king to a active player if it is input correctly
		 */
		if(cmd.getName().equalsIgnoreCase( "heir")){
			// Only the current king passes; while no king is online king is null and no sender
			// equals it.
			if(!(sender.equals(king))){
				sender.sendMessage(ChatColor.RED + "You do not have Permission.");
				return false;
			}
			if(args.length != 1){
				sender.sendMessage(ChatColor.RED + "Improper usage. Try: /heir playername");
				return false;
			}
			if(args.length==1){
				boolean online = false;
				if(args[0].equalsIgnoreCase(king.getName())){
					sender.sendMessage(ChatColor.RED + "You cannot pick yourself as heir!");
					return false;
				}
				// The lookup is by exact name and does not depend on the loop index.
				for(int i = 0;i<getServer().getOnlinePlayers().length;i++){
					if(getServer().getPlayerExact(args[0])!=null){
						online=true;
					}
				}
					if(online){
						// The previous heir's display name is reset before the role moves to
						// someone else.
						if(heir!= null){
							heir.setDisplayName(heir.getName());
						}
						heir = getServer().getPlayerExact(args[0]);
						Bukkit.getServer().broadcastMessage(ChatColor.GOLD + "The King has picked " + heir.getName() + " as the heir to the throne!");
						heirName = heir.getName();
						updateSave();
						heir.setDisplayName(ChatColor.YELLOW + "[Heir]" + heir.getName());
						
					}
					else if(!online){
						sender.sendMessage(ChatColor.RED + "Player is not online.");
					}
					
			}
		}
		
		
		/*
		 * Allows for player to applaud the king, if no king will applaud imaginary friend
		 */
		if(cmd.getName().equalsIgnoreCase("applaud")){
			if(args.length > 0){
				sender.sendMessage(ChatColor.RED + "Improper usage. Try: /applaud");
			}
			else if(args.length == 0){
				if(king != null){
					Bukkit.getServer().broadcastMessage(ChatColor.AQUA + sender.getName() + " applauds King "+king.getName()+"!");
				}
				else{
					Bukkit.getServer().broadcastMessage(ChatColor.AQUA + sender.getName() + " applauds the imaginary friend!");
				}
			}
		}
		
		
		/*
		 * Allows for player to protest the king if no king will protest imaginary friend
		 */
		if(cmd.getName().equalsIgnoreCase("protest")){
			if(args.length > 0){
				sender.sendMessage(ChatColor.RED + "Improper usage. Try: /protest");
			}
			else if(args.length == 0){
				if(king != null){
					Bukkit.getServer().broadcastMessage(ChatColor.DARK_RED + sender.getName() + " protests against King "+king.getName()+"!");
				}
				else{
					Bukkit.getServer().broadcastMessage(ChatColor.AQUA + sender.getName() + " protests against the imaginary friend!");
				}
			}
		}
		
		// A command that gets here was handled, so Bukkit sends no usage text after it.
		return true;
	}	
	
	
	/*
	 * Event for clicking on things in inventory. The king may not edit his armor slots,
	 * and anyone else may not put a gold helmet (the crown) into the helmet slot
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event)
	{
		// The clicker is resolved to a Player by name for messaging and inventory updates.
		Player p = this.getServer().getPlayer(event.getWhoClicked().getName());
		//Check to see if it is king clicking
		if(event.getWhoClicked().equals(king))
		{
			//Check if king tries to remove his helmet
			if(event.getSlot()==39&&event.getSlotType().equals(InventoryType.SlotType.ARMOR))
			{
				event.setCancelled(true);
				event.getWhoClicked().closeInventory();
				p.sendMessage(ChatColor.RED + "You may not edit your armor!");
				
			}
			//Check if king tries to remove his chestplate
			if(event.getSlot()==38&&event.getSlotType().equals(InventoryType.SlotType.ARMOR))
			{
				event.setCancelled(true);
				event.getWhoClicked().closeInventory();
				p.sendMessage(ChatColor.RED + "You may not edit your armor!");
				
			}
			//Check if king tries to remove his leggings
			if(event.getSlot()==37&&event.getSlotType().equals(InventoryType.SlotType.ARMOR))
			{
				event.setCancelled(true);
				event.getWhoClicked().closeInventory();
				p.sendMessage(ChatColor.RED + "You may not edit your armor!");
				
			}
			//Check if king tries to remove his boots
			if(event.getSlot()==36&&event.getSlotType().equals(InventoryType.SlotType.ARMOR))
			{
				event.setCancelled(true);
				event.getWhoClicked().closeInventory();
				p.sendMessage(ChatColor.RED + "You may not edit your armor!");
				
			}
		}
		else if(!event.getWhoClicked().equals(king))
		{
			// Non-king clicks: only the helmet slot is guarded, and only against a cursor stack
			// equal to a plain single gold helmet.
			if(event.getSlot()==39)
			if(event.getCursor().equals(new ItemStack(Material.GOLD_HELMET, 1)))
			{
				event.setCancelled(true);
					p.getInventory().clear(39);
					p.updateInventory();
					event.getWhoClicked().closeInventory();
					p.sendMessage(ChatColor.RED + "Only the king may wear a crown!");
			}
		}    
	}
	
	
	/*
	 * Event for player joining the game that checks their name against kingName, heirName, and oldkingName 
	 * and if any are true label and set them as king/heir/oldking and if is new game and no kings
	 * have been assigned select a random player as king
	 */
	@EventHandler
	void onPlayerJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		String playername = player.getName();
		if(playername.equals(kingName)){
			Bukkit.broadcastMessage(ChatColor.GOLD+ "[King]" + kingName + " has entered the game!");
			king = player;
			kingName = king.getName();
			king.setDisplayName(ChatColor.GOLD + "[King]" + king.getName());
			// Any armor already worn is dropped at the king's feet before the regalia goes on.
			if(!Armor){
				if(king.getInventory().getHelmet()!=null)
				{
					// The dropped copy keeps only the item type and a count of one.
					ItemStack drop = new ItemStack(king.getInventory().getHelmet().getType());
					drop.setAmount(1);
					drop.setType(king.getInventory().getHelmet().getType());
					king.getWorld().dropItem(king.getLocation(), drop);
					king.getInventory().clear(39);
					king.updateInventory();
				}
				if(king.getInventory().getChestplate()!=null)
				{
					ItemStack drop = new ItemStack(king.getInventory().getChestplate().getType());
					drop.setAmount(1);
					drop.setType(king.getInventory().getChestplate().getType());
					king.getWorld().dropItem(king.getLocation(), drop);
					king.getInventory().clear(38);
					king.updateInventory();
				}
				if(king.getInventory().getLeggings()!=null)
				{
					ItemStack drop = new ItemStack(king.getInventory().getLeggings().getType());
					drop.setAmount(1);
					drop.setType(king.getInventory().getLeggings().getType());
					king.getWorld().dropItem(king.getLocation(), drop);
					king.getInventory().clear(37);
					king.updateInventory();
				}
				if(king.getInventory().getBoots()!=null)
				{
					ItemStack drop = new ItemStack(king.getInventory().getBoots().getType());
					drop.setAmount(1);
					drop.setType(king.getInventory().getBoots().getType());
					king.getWorld().dropItem(king.getLocation(), drop);
					king.getInventory().clear(36);
					king.updateInventory();
				}
				
				// Each piece gets Protection level 4.
				ItemStack crown = new ItemStack(Material.GOLD_HELMET, 1);
				crown.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
				king.getInventory().setHelmet(crown);
				ItemStack chestplate = new ItemStack(Material.DIAMOND_CHESTPLATE,1);
				chestplate.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
				king.getInventory().setChestplate(chestplate);
				ItemStack leggings = new ItemStack(Material.DIAMOND_LEGGINGS,1);
				leggings.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
				king.getInventory().setLeggings(leggings);
				ItemStack boots = new ItemStack(Material.DIAMOND_BOOTS,1);
				boots.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
				king.getInventory().setBoots(boots);
				// Setting this and saving below stops the king from being re-equipped on every
				// join.
				Armor=true;
			}
			updateSave();
			
		}
		if(playername.equals(heirName)){
			Bukkit.broadcastMessage(ChatColor.YELLOW + "[Heir]" + heirName + " has entered the game!");
			heir = player;
			heirName = heir.getName();
			updateSave();
			heir.setDisplayName(ChatColor.YELLOW + "[Heir]" + heir.getName());
			
		}
		// This else belongs to the former-king check, so a random king is drawn only when the
		// joining player is not the former king and no king name is stored.
		if(playername.equals(oldkingName)){
			oldking = player;
			oldkingName = oldking.getName();
			updateSave();
			
		}
		else if(kingName == null){
			newKing(false);
		}
	}
	
	/*
	 * Death event for the Player. Checks if player that died was king and remove his armor drop
	 * and will set oldking to king and 
	 * run the newKing event
	 */
	@EventHandler
	public void onDeath(PlayerDeathEvent event)
	{
		// Compares by reference against the stored king Player.
		if(event.getEntity() == king){
			// The king's worn armor is taken out of the death drops so the regalia does not land
			// on the ground.
			event.getDrops().remove(king.getInventory().getBoots());
			event.getDrops().remove(king.getInventory().getChestplate());
			event.getDrops().remove(king.getInventory().getLeggings());
			event.getDrops().remove(king.getInventory().getHelmet());
			Bukkit.getServer().broadcastMessage(ChatColor.GOLD+"King "+king.getName()+" has died");
			// kingName is cleared before newKing runs, while king still points at the dead player
			// so that kingCount counts 1.
			kingName = null;
			oldking = king;
			oldkingName = oldking.getName();
			// The former king loses the [King] prefix.
			oldking.setDisplayName(oldking.getName());
			// The heir path runs whenever a name is stored, even if that heir is offline.
			if(heirName==null){
				newKing(false);
			}
			else if(heirName!=null){
				newKing(true);
			}
		}
	}
	
	
	/*
	 * Method that makes a new king based off just being a random player or because it is the heir
	 */
	public void newKing(boolean fromHeir){	
		int kingCount=0;
		if(king != null){
			kingCount++;
		}
		// Clearing king and Armor first makes the chosen player receive fresh regalia below.
		king = null;
		Armor = false;
		//Picks a random person as king if there are more then 1-2 players and no heir selected
		if(!fromHeir && this.getServer().getOnlinePlayers().length >= 3+kingCount){
			// Create an array list
		    ArrayList<Player> playerForDrawing = new ArrayList<Player>();
		    
		    // Add all online members to it
		    for (int k = 0; k < this.getServer().getOnlinePlayers().length; k++) {
		    	// The former king is excluded from the draw.
		    	if (!this.getServer().getOnlinePlayers()[k].equals(oldking)) {
		            // We don't want them to be able to draw themself now do we?
		        	playerForDrawing.add(this.getServer().getOnlinePlayers()[k]);
		        }
		    }
	
		    // Make sure we have at least 1 to draw if we can't then abort the
		    // draw.
		    if (playerForDrawing.size() > 0) {
		    	// Instantiate the new draw and work out the number of items it
		        // needs to draw
		        int i = new Random().nextInt(playerForDrawing.size());
		        king = playerForDrawing.get(i);
		        kingName = king.getName();
		        king.setDisplayName(ChatColor.GOLD+"[King]"+king.getName());
		        
		    }
		    Bukkit.broadcastMessage(ChatColor.GOLD+king.getName()+" has risen to the throne!");
		    
			
		}
		
		//If there is a heir select them as king
		else if(fromHeir){
			if(heir!=null){
				king=heir;
			}
			else{
				king=null;
			}
			heir=null;
			// The name passes to the heir even if the heir is offline. Armor stays false and is
			// saved, so onPlayerJoin equips the heir on their next join.
			kingName=heirName;
			heirName=null;
			Bukkit.broadcastMessage(ChatColor.GOLD+kingName+" was the heir and is now the new king!");
			if(king!=null){
				king.setDisplayName(ChatColor.GOLD+"[King]"+king.getName());
			}
		}
		//If there is a set king give them gold helmet, diamond chestplate, leggings, and boots and make
		//'Armor' true
		if(king!=null){
			// The new king's existing armor is dropped before the regalia is set, the same way as
			// in onPlayerJoin.
			if(king.getInventory().getHelmet()!=null)
			{
				ItemStack drop = new ItemStack(king.getInventory().getHelmet().getType());
				drop.setAmount(1);
				drop.setType(king.getInventory().getHelmet().getType());
				king.getWorld().dropItem(king.getLocation(), drop);
				king.getInventory().clear(39);
				king.updateInventory();
			}
			if(king.getInventory().getChestplate()!=null)
			{
				ItemStack drop = new ItemStack(king.getInventory().getChestplate().getType());
				drop.setAmount(1);
				drop.setType(king.getInventory().getChestplate().getType());
				king.getWorld().dropItem(king.getLocation(), drop);
				king.getInventory().clear(38);
				king.updateInventory();
			}
			if(king.getInventory().getLeggings()!=null)
			{
				ItemStack drop = new ItemStack(king.getInventory().getLeggings().getType());
				drop.setAmount(1);
				drop.setType(king.getInventory().getLeggings().getType());
				king.getWorld().dropItem(king.getLocation(), drop);
				king.getInventory().clear(37);
				king.updateInventory();
			}
			if(king.getInventory().getBoots()!=null)
			{
				ItemStack drop = new ItemStack(king.getInventory().getBoots().getType());
				drop.setAmount(1);
				drop.setType(king.getInventory().getBoots().getType());
				king.getWorld().dropItem(king.getLocation(), drop);
				king.getInventory().clear(36);
				king.updateInventory();
			}
			
			ItemStack crown = new ItemStack(Material.GOLD_HELMET, 1);
			crown.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
			king.getInventory().setHelmet(crown);
			ItemStack chestplate = new ItemStack(Material.DIAMOND_CHESTPLATE,1);
			chestplate.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
			king.getInventory().setChestplate(chestplate);
			ItemStack leggings = new ItemStack(Material.DIAMOND_LEGGINGS,1);
			leggings.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
			king.getInventory().setLeggings(leggings);
			ItemStack boots = new ItemStack(Material.DIAMOND_BOOTS,1);
			boots.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
			king.getInventory().setBoots(boots);
			Armor=true;
		}
		else{
			Bukkit.broadcastMessage(ChatColor.GOLD+"A new king is yet to rise to power!");
		}
		updateSave();
	}
	
	/*
	 * Updates the saved data of the Plugin
	 */
	void updateSave()
	{
		try {
			// FileWriter without append replaces the whole file on each save.
			FileWriter config = new FileWriter(this.getDataFolder()+"/Config.txt");
			BufferedWriter buff = new BufferedWriter(config);
			if(kingName!=null){
			buff.write(kingName);
			}
			if(kingName==null){
			buff.write("null");	
			}
			buff.newLine();
			if(heirName!=null){
			buff.write(heirName);
			}
			if(heirName==null){
			buff.write("null");	
			}
			buff.newLine();
			if(oldkingName!=null){
			buff.write(oldkingName);
			}
			if(oldkingName==null){
			buff.write("null");	
			}
			buff.newLine();
			if(!Armor){
			buff.write("false");	
			}
			if(Armor){
				buff.write("true");	
			}
			// Closing flushes the buffer. Without it nothing may reach the file.
			buff.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}
	
}
