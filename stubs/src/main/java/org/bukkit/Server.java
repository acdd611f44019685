// A stand-in for the Bukkit API's server, written from KingCraft's calls: it loads plug-ins
// and hands them players, commands, clicks and deaths.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final World world = new World();
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, JavaPlugin> commands = new LinkedHashMap<String, JavaPlugin>();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();

	public Server(){
		Bukkit.server = this;
	}

	/**
	 * Loads the plug-in whose plugin.yml the loader holds: creates its main class, gives it this
	 * server, its description and the data folder pluginsFolder/name, registers its commands
	 * and enables it.
	 */
	public JavaPlugin enable(ClassLoader loader, File pluginsFolder) throws IOException, ReflectiveOperationException {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			if(in == null){
				throw new IOException("no plugin.yml");
			}
			description = new PluginDescriptionFile(new Yaml().load(in));
		}
		JavaPlugin plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class)
				.getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()));
		for(String command : description.getCommands().keySet()){
			commands.put(command.toLowerCase(), plugin);
		}
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public void disable(){
		for(JavaPlugin plugin : plugins){
			plugin.onDisable();
		}
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	public Player[] getOnlinePlayers(){
		return players.values().toArray(new Player[0]);
	}

	/** The online player of this name, ignoring case, or null. */
	public Player getPlayerExact(String name){
		for(Player player : players.values()){
			if(player.getName().equalsIgnoreCase(name)){
				return player;
			}
		}
		return null;
	}

	/** The online player of this name, or else the first whose name starts with it, ignoring case; or null. */
	public Player getPlayer(String name){
		Player found = getPlayerExact(name);
		for(Player player : players.values()){
			if(found == null && player.getName().toLowerCase().startsWith(name.toLowerCase())){
				found = player;
			}
		}
		return found;
	}

	public void broadcastMessage(String message){
		System.out.println("[broadcast] " + message);
		for(Player player : players.values()){
			player.messages.add(message);
		}
	}

	/** A new player with an empty inventory comes online. */
	public Player join(String name){
		return join(new Player(name, world));
	}

	/** The player comes online with what he holds. */
	public Player join(Player player){
		players.put(player.getName(), player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	/** The player types /line. */
	public void command(Player player, String line){
		String[] words = line.trim().split("\\s+");
		JavaPlugin plugin = commands.get(words[0].toLowerCase());
		if(plugin == null){
			player.sendMessage("Unknown command");
			return;
		}
		plugin.onCommand(player, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/**
	 * The player clicks a slot of his own inventory holding cursor; unless the click is
	 * cancelled the cursor's item goes into that slot. Returns whether it was cancelled.
	 */
	public boolean click(Player player, int slot, InventoryType.SlotType slotType, ItemStack cursor){
		InventoryClickEvent event = new InventoryClickEvent(player, slot, slotType, cursor);
		pluginManager.callEvent(event);
		if(!event.isCancelled()){
			player.getInventory().setItem(slot, cursor);
		}
		return event.isCancelled();
	}

	/** The player dies: what is left of his drops falls into the world and he respawns empty-handed. */
	public void die(Player player){
		PlayerDeathEvent event = new PlayerDeathEvent(player, player.getInventory().getItems());
		pluginManager.callEvent(event);
		for(ItemStack drop : event.getDrops()){
			player.getWorld().dropItem(player.getLocation(), drop);
		}
		player.getInventory().clear();
	}
}
