// A stand-in for the Bukkit API, written from KingCraft's calls.
package org.bukkit;

public class Bukkit {
	static Server server;

	public static Server getServer(){
		return server;
	}

	public static void broadcastMessage(String message){
		server.broadcastMessage(message);
	}
}
