// A stand-in for the Bukkit API, written from KingCraft's calls.
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	String getName();
}
