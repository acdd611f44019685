/*
 * Each test calls start() to write an optional Config.txt into a fresh plugins folder and to
 * enable KingCraft on a new Server from the plugin.yml on the test class path. It then joins
 * players, runs commands, clicks slots and kills players, and checks display names, armor,
 * messages and the lines the plugin saved. Config.txt, as saved() reads it back, holds the king,
 * the heir, the king who died last and a flag, one per line, with the text null where there is no
 * name. In these tests a king who joins while the flag is true gets his title but no armor.
 */
package me.evvitro.kingcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/*
 * Drives KingCraft through the stand-in server as a server loads it: from its plugin.yml, with a
 * temporary plugins folder.
 */
public class KingCraftTest {
	
	/**
	 * JUnit gives each test method its own folder and deletes it afterwards; start() takes a new
	 * subfolder of it on every call.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Replaced by each start(), so players joined before a second start() in the same test belong
	 * to the old server and are not seen by the new one.
	 */
	Server server;
	File plugins;
	
	/*
	 * Starts the plug-in with Config.txt holding the given lines, or with no Config.txt when none
	 * are given
	 */
	void start(String... config) throws Exception {
		// A new folder per call keeps the first start()'s Config.txt from reaching a second
		// start() in the same test.
		plugins = tmp.newFolder();
		// With no lines, not even the KingCraft folder is made, so the plugin has to create both
		// the folder and the file itself.
		if(config.length > 0){
			new File(plugins, "KingCraft").mkdir();
			// One file line per argument, in the order king, heir, last dead king, flag.
			Files.write(config().toPath(), Arrays.asList(config));
		}
		server = new Server();
		// The config is written before this call, so it is already in place when the plugin is
		// enabled.
		server.enable(getClass().getClassLoader(), plugins);
	}
	
	File config(){
		// This is the data folder the server hands the plugin, pluginsFolder/name, taking the name
		// from plugin.yml to be KingCraft.
		return new File(plugins, "KingCraft/Config.txt");
	}
	
	List<String> saved() throws Exception {
		return Files.readAllLines(config().toPath());
	}
	
	static String last(Player p){
		// Throws IndexOutOfBoundsException for a player with no messages, since size() - 1 is then
		// -1.
		return p.messages.get(p.messages.size() - 1);
	}
	
	static ItemStack item(Material type){
		return new ItemStack(type, 1);
	}
	
	static ItemStack regalia(Material type){
		ItemStack piece = item(type);
		// ItemStack equality compares type, amount and enchantments, so a piece without Protection
		// 4, or with another count, fails assertKing.
		piece.addEnchantment(Enchantment.PROTECTION_ENVIRONMENTAL, 4);
		return piece;
	}
	
	static void assertKing(Player p){
		// The gold colour code, then [King], then the name with no space between them.
		assertEquals(ChatColor.GOLD + "[King]" + p.getName(), p.getDisplayName());
		assertEquals(regalia(Material.GOLD_HELMET), p.getInventory().getHelmet());
		assertEquals(regalia(Material.DIAMOND_CHESTPLATE), p.getInventory().getChestplate());
		assertEquals(regalia(Material.DIAMOND_LEGGINGS), p.getInventory().getLeggings());
		assertEquals(regalia(Material.DIAMOND_BOOTS), p.getInventory().getBoots());
	}
	
	@Test
	public void startCreatesConfigThenRestoresIt() throws Exception {
		start();
		// With no config, the plugin writes the text null for each of the three names and false
		// for the flag.
		assertEquals(Arrays.asList("null", "null", "null", "false"), saved());
		
		start("ann", "bob", "cid", "true");
		Player ann = server.join("ann");
		assertEquals(ChatColor.GOLD + "[King]ann", ann.getDisplayName());
		// The flag was true, so ann gets the gold title but no armor.
		assertNull(ann.getInventory().getHelmet());
		assertEquals(ChatColor.YELLOW + "[Heir]bob", server.join("bob").getDisplayName());
		server.join("cid");
		// Three joins with a king already set change nothing in the file.
		assertEquals(Arrays.asList("ann", "bob", "cid", "true"), saved());
	}
	
	@Test
	public void kingNamesHeir() throws Exception {
		start("ann", "null", "null", "false");
		Player ann = server.join("ann");
		Player bob = server.join("bob");
		Player cid = server.join("cid");
		server.command(ann, "heir bob");
		// cid, who takes no part in the command, still gets the announcement, so it reaches every
		// online player.
		assertEquals(ChatColor.GOLD + "The King has picked bob as the heir to the throne!", last(cid));
		assertEquals(ChatColor.YELLOW + "[Heir]bob", bob.getDisplayName());
		assertEquals("bob", saved().get(1));
		server.command(ann, "heir cid");
		// Picking a new heir takes the title off the old heir's name.
		assertEquals("bob", bob.getDisplayName());
		assertEquals(ChatColor.YELLOW + "[Heir]cid", cid.getDisplayName());
		assertEquals("cid", saved().get(1));
	}
	
	@Test
	public void heirRefusals() throws Exception {
		start("ann", "null", "null", "false");
		Player ann = server.join("ann");
		Player bob = server.join("bob");
		server.command(bob, "heir bob");
		// Only the king may name an heir.
		assertEquals(ChatColor.RED + "You do not have Permission.", last(bob));
		server.command(ann, "heir");
		assertEquals(ChatColor.RED + "Improper usage. Try: /heir playername", last(ann));
		// Cleared so that the next last() cannot be the usage message left by the first call.
		ann.messages.clear();
		server.command(ann, "heir bob cid");
		assertEquals(ChatColor.RED + "Improper usage. Try: /heir playername", last(ann));
		// The name is compared without case, so ANN still counts as the king himself.
		server.command(ann, "heir ANN");
		assertEquals(ChatColor.RED + "You cannot pick yourself as heir!", last(ann));
		server.command(ann, "heir zed");
		assertEquals(ChatColor.RED + "Player is not online.", last(ann));
		// A name is matched whole, not by its start.
		server.command(ann, "heir an");
		assertEquals(ChatColor.RED + "Player is not online.", last(ann));
		// None of the refusals gave bob a title or saved an heir.
		assertEquals("bob", bob.getDisplayName());
		assertEquals("null", saved().get(1));
	}
	
	@Test
	public void applaudAndProtest() throws Exception {
		start();
		Player ann = server.join("ann");
		server.command(ann, "applaud");
		// With no king, both commands name the imaginary friend, and both come in aqua.
		assertEquals(ChatColor.AQUA + "ann applauds the imaginary friend!", last(ann));
		server.command(ann, "protest");
		assertEquals(ChatColor.AQUA + "ann protests against the imaginary friend!", last(ann));
		
		start("ann", "null", "null", "false");
		server.join("ann");
		Player bob = server.join("bob");
		server.command(bob, "applaud");
		assertEquals(ChatColor.AQUA + "bob applauds King ann!", last(bob));
		server.command(bob, "protest");
		// Against a real king a protest comes in dark red, while applause stays aqua.
		assertEquals(ChatColor.DARK_RED + "bob protests against King ann!", last(bob));
	}
	
	@Test
	public void applaudAndProtestTakeNoArgument() throws Exception {
		start();
		Player ann = server.join("ann");
		// Clearing first lets the next assertion prove that exactly one message, the usage line,
		// was sent.
		ann.messages.clear();
		server.command(ann, "applaud loudly");
		assertEquals(Arrays.asList(ChatColor.RED + "Improper usage. Try: /applaud"), ann.messages);
		ann.messages.clear();
		server.command(ann, "protest loudly");
		assertEquals(Arrays.asList(ChatColor.RED + "Improper usage. Try: /protest"), ann.messages);
	}
	
	@Test
	public void kingCannotEditArmor() throws Exception {
		start("ann", "null", "null", "false");
		Player ann = server.join("ann");
		// Slots 36 to 39 are boots, leggings, chestplate and helmet.
		for(int slot = 36; slot <= 39; slot++){
			ann.messages.clear();
			// An AIR stack of 0 is an empty hand, so this click would take the armor piece out; it
			// is cancelled, and assertKing then finds all four pieces still on.
			assertTrue(server.click(ann, slot, SlotType.ARMOR, new ItemStack(Material.AIR, 0)));
			assertEquals(ChatColor.RED + "You may not edit your armor!", last(ann));
		}
		assertKing(ann);
	}
	
	@Test
	public void clicksThatGoThroughAndTheCopiedCrown() throws Exception {
		start("ann", "null", "null", "false");
		Player ann = server.join("ann");
		Player bob = server.join("bob");
		// The king may still click his other slots.
		assertFalse(server.click(ann, 20, SlotType.CONTAINER, item(Material.DIRT)));
		// A player who is not king may put an ordinary helmet in his helmet slot.
		assertFalse(server.click(bob, 39, SlotType.ARMOR, item(Material.IRON_HELMET)));
		bob.getInventory().setItem(0, item(Material.BROWN_MUSHROOM));
		assertTrue(server.click(bob, 39, SlotType.ARMOR, item(Material.GOLD_HELMET)));
		assertEquals(ChatColor.RED + "Only the king may wear a crown!", last(bob));
		// Because the click was cancelled, the gold helmet never reached slot 39, and the mushroom
		// is bob's only item.
		assertEquals(Arrays.asList(item(Material.BROWN_MUSHROOM)), bob.getInventory().getItems());
	}
	
	@Test
	public void joinEquipsKingNamesHeirAndDrawsOnceThreeAreOnline() throws Exception {
		start("ann", "bob", "null", "false");
		// A world of its own, so world.items holds only what falls from ann.
		World world = new World();
		Player ann = new Player("ann", world);
		ann.getInventory().setHelmet(item(Material.IRON_HELMET));
		ann.getInventory().setBoots(item(Material.IRON_BOOTS));
		ann.getInventory().setItem(0, item(Material.BROWN_MUSHROOM));
		server.join(ann);
		assertKing(ann);
		assertEquals(item(Material.BROWN_MUSHROOM), ann.getInventory().getItems().get(0));
		// Armor that ann already wore falls into the world, helmet before boots, to make room for
		// the regalia; her other slots are kept.
		assertEquals(Arrays.asList(item(Material.IRON_HELMET), item(Material.IRON_BOOTS)), world.items);
		assertEquals(ChatColor.YELLOW + "[Heir]bob", server.join("bob").getDisplayName());
		// Equipping the king sets the flag to true.
		assertEquals(Arrays.asList("ann", "bob", "null", "true"), saved());
		
		start();
		Player[] players = { server.join("ann"), server.join("bob"), null };
		// With two players online, no king is drawn yet.
		assertEquals("null", saved().get(0));
		players[2] = server.join("cid");
		// The third join starts the draw, and the test reads the winner back from the file.
		String king = saved().get(0);
		for(Player p : players){
			if(p.getName().equals(king)){
				assertKing(p);
			}
			else{
				// Only the drawn player changes; the other two keep their plain names.
				assertEquals(p.getName(), p.getDisplayName());
			}
		}
		// ann, who joined first, also gets the announcement.
		assertEquals(ChatColor.GOLD + king + " has risen to the throne!", last(players[0]));
	}
	
	@Test
	public void kingsDeathCrownsHeir() throws Exception {
		start("ann", "bob", "null", "false");
		Player ann = server.join("ann");
		Player bob = server.join("bob");
		bob.getInventory().setItem(0, item(Material.BROWN_MUSHROOM));
		bob.getInventory().setHelmet(item(Material.IRON_HELMET));
		server.die(ann);
		// Only the heir's own helmet falls; the dead king's regalia does not.
		assertEquals(Arrays.asList(item(Material.IRON_HELMET)), ann.getWorld().items);
		// The dead king loses his title.
		assertEquals("ann", ann.getDisplayName());
		assertKing(bob);
		assertEquals(item(Material.BROWN_MUSHROOM), bob.getInventory().getItems().get(0));
		assertEquals(ChatColor.GOLD + "bob was the heir and is now the new king!", last(bob));
		// bob becomes king, the heir is cleared, ann is saved as the last dead king, and the flag
		// is true because bob is online and equipped.
		assertEquals(Arrays.asList("bob", "null", "ann", "true"), saved());
	}
	
	@Test
	public void deathWithoutHeirDrawsAmongFourOrWaits() throws Exception {
		start("ann", "null", "null", "false");
		Player ann = server.join("ann");
		server.join("bob");
		server.join("cid");
		server.die(ann);
		// Three players online, the dead king among them, give no draw.
		assertEquals(ChatColor.GOLD + "A new king is yet to rise to power!", last(ann));
		// No king and the flag false, so the next king will be equipped when one is drawn.
		assertEquals(Arrays.asList("null", "null", "ann", "false"), saved());
		
		// The draw is random: it is run often enough that the dead king would be drawn again.
		for(int i = 0; i < 20; i++){
			// A fresh folder and server each round, so no round starts with the last round's king.
			start("ann", "null", "null", "false");
			ann = server.join("ann");
			server.join("bob");
			server.join("cid");
			server.join("dan");
			server.die(ann);
			String king = saved().get(0);
			assertNotEquals("ann", king);
			// Looks the winner up by name on this round's server.
			assertKing(server.getPlayer(king));
		}
	}
	
	@Test
	public void offlineHeirTakesCrownOnJoining() throws Exception {
		start("ann", "bob", "null", "false");
		Player ann = server.join("ann");
		server.die(ann);
		// bob is offline, so he becomes king with the flag false and no armor yet.
		assertEquals(Arrays.asList("bob", "null", "ann", "false"), saved());
		// He is equipped on his first join after the crowning.
		assertKing(server.join("bob"));
	}
	
	@Test
	public void stopPrintsDisableLine() throws Exception {
		start();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures everything printed while the plugin is disabled.
		System.setOut(new PrintStream(printed, true));
		try {
			server.disable();
		} finally {
			// Restored in finally so that later tests print normally even if disable throws.
			System.setOut(out);
		}
		// trim drops the line separator that println adds.
		assertEquals("[Heir] disabled.", printed.toString().trim());
	}
}
