// A stand-in for the Bukkit API, written from KingCraft's calls.
package org.bukkit.event;

public interface Listener {
}
