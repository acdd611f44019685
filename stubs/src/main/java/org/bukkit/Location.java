// A stand-in for the Bukkit API, written from KingCraft's calls.
package org.bukkit;

/** Where a player stands; the stand-in world has one place only. */
public class Location {
}
