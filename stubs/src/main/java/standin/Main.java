// A stand-in for a Bukkit server: it loads every plug-in jar in plugins/ and reads players,
// commands, clicks and deaths from its console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;

public class Main {
	public static void main(String[] args) throws Exception {
		Server server = new Server();
		File plugins = new File("plugins");
		plugins.mkdirs();
		for(File jar : plugins.listFiles((dir, name) -> name.endsWith(".jar"))){
			server.enable(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()), plugins);
		}
		System.out.println("Console: join NAME | cmd NAME COMMAND [ARGS...] | click NAME SLOT SLOTTYPE [MATERIAL] | die NAME | list | stop");
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for(String line; (line = console.readLine()) != null && !line.trim().equals("stop");){
			String[] words = line.trim().split("\\s+");
			Player player = words.length > 1 ? server.getPlayer(words[1]) : null;
			try {
				if(words[0].equals("join") && words.length == 2){
					server.join(words[1]);
				}
				else if(words[0].equals("list")){
					for(Player p : server.getOnlinePlayers()){
						System.out.println(p.getName() + " (" + p.getDisplayName() + "): " + p.getInventory().getItems());
					}
				}
				else if(player == null){
					System.out.println(words.length > 1 ? words[1] + " is not online" : "Unknown console command");
				}
				else if(words[0].equals("cmd") && words.length > 2){
					server.command(player, line.trim().split("\\s+", 3)[2]);
				}
				else if(words[0].equals("click") && words.length > 3){
					ItemStack cursor = words.length > 4 ? new ItemStack(Material.valueOf(words[4]), 1) : new ItemStack(Material.AIR, 0);
					boolean cancelled = server.click(player, Integer.parseInt(words[2]), InventoryType.SlotType.valueOf(words[3]), cursor);
					System.out.println(cancelled ? "click cancelled" : "click went through");
				}
				else if(words[0].equals("die")){
					server.die(player);
				}
				else {
					System.out.println("Unknown console command");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.disable();
	}
}
