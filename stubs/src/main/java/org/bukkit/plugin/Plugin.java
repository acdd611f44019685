// A stand-in for the Bukkit API, written from KingCraft's calls.
package org.bukkit.plugin;

public interface Plugin {
}
