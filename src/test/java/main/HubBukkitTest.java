/*
 * Runs the plug-in on the test server from typed console lines and compares everything printed to
 * System.out as text. Each test writes a config.yml into a temporary plug-in folder and calls
 * start, which enables the plug-in and leaves one hub named a at world 1 2 3 facing 90 45. Steve
 * holds every permission and then stands at world 0 64 0, so a later teleport shows up as a change
 * of place. Delayed teleports are moved on with ticks, and saved reads back what the plug-in wrote
 * to disk.
 */
package main;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

class HubBukkitTest {
	/**
	 * Player.sendMessage puts the player's name in brackets ahead of each message, so every
	 * plug-in reply to steve starts with PX.
	 */
	static final String PX = "[steve] §7[§cHubTeleport§7] ", DENIED = PX + "§cYou don't have permissions!\n";
	static final String TELEPORTING = PX + "§6Teleporting ...\n", NO_PRIMARY = PX + "§cYou don't have set a primary hub yet!\n";
	@TempDir
	File dir;
	File config;
	Server server;
	/**
	 * System.out is pointed at out for each test, and stdout keeps the real stream so that restore
	 * can put it back.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final PrintStream stdout = System.out;

	@BeforeEach
	void capture() {
		// Every message, teleport, kick and drop is printed with System.out.println, so catching
		// it here lets run return it as text.
		System.setOut(new PrintStream(out, true));
	}

	@AfterEach
	void restore() {
		System.setOut(stdout);
	}

	void start(String yaml) throws Exception {
		// This path must be plugins/ plus the name in plugin.yml, which is the folder the server
		// hands to the plug-in, or the plug-in will not see this config.
		config = new File(dir, "plugins/HubTeleport/config.yml");
		config.getParentFile().mkdirs();
		Files.write(config.toPath(), yaml.getBytes(UTF_8));
		// Server sets Bukkit's static server and enables the plug-in, so each start replaces the
		// server of the test before.
		server = new Server(dir);
		// Hub a is set while steve stands at 1 2 3 facing 90 45, and he then steps back to 0 64 0.
		run("join steve *", "move steve world 1 2 3 90 45", "steve /sethub a", "move steve world 0 64 0 0 0");
	}

	String run(String... lines) {
		// Only this call's output is returned; earlier output, such as that of start, is dropped.
		out.reset();
		for (String line : lines)
			server.run(line);
		return new String(out.toByteArray(), UTF_8);
	}

	void ticks(int count) {
		for (int i = 0; i < count; i++)
			server.tick();
	}

	Map<String, Object> saved() throws IOException {
		// SnakeYAML keeps the order of a mapping's keys, so a check on keySet tests the order the
		// keys were written in.
		return new Yaml().load(Files.newBufferedReader(config.toPath()));
	}

	void assertAt(String player, String world, double x, double y, double z, float yaw, float pitch) {
		Location l = server.getPlayer(player).getLocation();
		// The doubles and floats are joined as Location.toString joins them, so 1, 2, 3, 90, 45
		// becomes "world 1.0 2.0 3.0 90.0 45.0".
		assertEquals(world + " " + x + " " + y + " " + z + " " + yaw + " " + pitch, l.toString());
	}

	@Test
	void enablingWritesDefaultsAndKeepsSetValues() throws Exception {
		start("SignTeleportDelay: 7\n");
		Map<String, Object> saved = saved();
		// The 7 from the file is kept, and ItemTeleportDelay, which is not in the file, is filled
		// in as 3.
		assertEquals(7, saved.get("SignTeleportDelay"));
		assertEquals(3, saved.get("ItemTeleportDelay"));
		assertEquals("[SignTeleportDelay, ItemTeleportDelay, TeleportItem, TeleportItemSlot, GetTeleportItemOnJoin, TeleportOnJoinToPrimaryHub, "
				+ "ClearInventoryOnQuit, CanDropTeleportItem, QuitCommandMessage, hubs]", saved.keySet().toString());
	}

	@Test
	void sethubSavesTheLocationUnderTheLowerCasedName() throws Exception {
		start("");
		assertEquals(PX + "§bSuccesfully set the hub §aSpawn\n", run("move steve nether 1 2 3 90 45", "steve /sethub Spawn"));
		// Spawn is stored under spawn, with the place where steve stood when he typed the command.
		assertEquals("{world=nether, x=1.0, y=2.0, z=3.0, yaw=90.0, pitch=45.0}", ((Map<?, ?>) saved().get("hubs")).get("spawn").toString());
		assertTrue(run("steve /sethub primary").endsWith(PX + "§b§lSuccesfully set the primary hub \n"));
		assertEquals("nether", ((Map<?, ?>) ((Map<?, ?>) saved().get("hubs")).get("primary")).get("world"));
	}

	@Test
	void delhubRemovesTheHub() throws Exception {
		start("");
		assertEquals(PX + "§bSuccessfully deleted hub §6a §b!\n", run("steve /delhub A"));
		// /delhub A removes hub a, so names are matched lower-cased, and hubs stays as an empty
		// map.
		assertEquals("{}", saved().get("hubs").toString());
	}

	@Test
	void hubTeleportsToThePrimaryHubOrTheNamedHub() throws Exception {
		start("");
		// /hub with no name goes to the hub named primary.
		run("move steve world 5 6 7 10 20", "steve /sethub primary", "move steve world 0 64 0 0 0", "steve /hub");
		assertAt("steve", "world", 5, 6, 7, 10, 20);
		run("steve /hub a");
		assertAt("steve", "world", 1, 2, 3, 90, 45);
	}

	@Test
	void reloadReadsTheConfigAgainForEveryHandler() throws Exception {
		start("");
		// The whole file is replaced, so hub a is gone and only b is left.
		Files.write(config.toPath(), "ClearInventoryOnQuit: true\nhubs:\n  b:\n    world: world\n    x: 9\n".getBytes(UTF_8));
		assertEquals(PX + "§aConfig reloadet!\n", run("steve /hub Reload"));
		run("steve /sethub c");
		// The list holds b from the file and c, which was just set, but not a, so the file was
		// read again rather than the old hubs kept.
		assertEquals(PX + "§6§lHubs: §bb§f,§b c§f,§b \n", run("steve /hubs"));
		// The Player is taken before quitting because getPlayer throws once the player is offline.
		Player steve = server.getPlayer("steve");
		run("quit steve");
		// Slot 0 held the item given on join, and it is empty now because the reloaded
		// ClearInventoryOnQuit is true.
		assertNull(steve.getInventory().getItem(0));
	}

	@Test
	void huballTeleportsEveryOnePlayer() throws Exception {
		start("");
		assertEquals(PX + "§bSuccessfully teleported everyone to the hub §aa\n",
				run("join alex", "steve /huball a").replaceAll(".* teleported to .*\n", ""));
		assertAt("steve", "world", 1, 2, 3, 90, 45);
		assertAt("alex", "world", 1, 2, 3, 90, 45);
	}

	@Test
	void quitKicksWithTheConfiguredMessage() throws Exception {
		start("QuitCommandMessage: Bye\n");
		assertEquals("steve was kicked: Bye\n", run("steve /quit"));
		// kickPlayer goes through Server.quit, which takes steve off the online list.
		assertTrue(Bukkit.getOnlinePlayers().isEmpty());
	}

	@Test
	void hubsListsTheHubsAndHubhelpTheCommands() throws Exception {
		start("");
		run("steve /sethub primary");
		// Each name is followed by a separator, the last one included.
		assertEquals(PX + "§6§lHubs: §ba§f,§b primary§f,§b \n", run("steve /hubs"));
		run("steve /delhub a", "steve /delhub primary");
		assertEquals(PX + "§cThere are no hubs!\n", run("steve /hubs"));
		String help = run("steve /hubhelp");
		assertEquals(13, help.split("\n").length);
		assertTrue(help.contains(PX + "§6/huball [hubname] §c| to teleport all online players to the hub [hubname] if the hub exists\n"));
	}

	@Test
	void hubSignTeleportsAfterTheDelay() throws Exception {
		start("SignTeleportDelay: 2\n");
		// Sign lines are split on |, so the tag [HUB] is on the second line and A is on the third,
		// and upper case still finds hub a.
		assertEquals(TELEPORTING, run("sign steve x|§c[HUB]|A|x"));
		// A 2 second delay is due 40 ticks after scheduling, so after 39 ticks steve has not moved
		// yet.
		ticks(39);
		assertAt("steve", "world", 0, 64, 0, 0, 0);
		ticks(1);
		assertAt("steve", "world", 1, 2, 3, 90, 45);
	}

	@Test
	void teleportItemIsGivenOnJoinAndTeleportsToThePrimaryHub() throws Exception {
		start("TeleportItemSlot: 4\nItemTeleportDelay: 1\n");
		ItemStack item = server.getPlayer("steve").getInventory().getItem(4);
		assertEquals(Material.COMPASS, item.getType());
		assertEquals("§aBack to hub", item.getItemMeta().getDisplayName());
		assertEquals(TELEPORTING, run("move steve world 5 6 7 10 20", "steve /sethub primary", "move steve world 0 64 0 0 0", "use steve 4")
				.replaceAll(".*Succesfully.*\n", ""));
		// An ItemTeleportDelay of 1 is 20 ticks, so the move comes on the 20th tick.
		ticks(19);
		assertAt("steve", "world", 0, 64, 0, 0, 0);
		ticks(1);
		assertAt("steve", "world", 5, 6, 7, 10, 20);
	}

	@Test
	void joiningTeleportsToThePrimaryHub() throws Exception {
		start("");
		// Alex joins with no permissions and is still sent to the primary hub.
		run("move steve world 5 6 7 10 20", "steve /sethub primary", "join alex");
		assertAt("alex", "world", 5, 6, 7, 10, 20);
	}

	@Test
	void quittingClearsTheInventory() throws Exception {
		start("ClearInventoryOnQuit: true\n");
		// The server keeps one Player object across quit and join, so the stone in slot 1 would
		// still be there if quitting had not cleared it.
		run("give steve 1 STONE", "quit steve", "join steve");
		assertNull(server.getPlayer("steve").getInventory().getItem(1));
	}

	@Test
	void theTeleportItemIsKeptFromBeingDropped() throws Exception {
		start("");
		// Slot 0 holds the compass given on join: its drop is cancelled and the stone's is not.
		assertEquals("steve could not drop COMPASS\nsteve dropped STONE\n", run("drop steve 0", "give steve 1 STONE", "drop steve 1"));
		// This replaces the whole config, and the new setting takes effect only after the reload.
		Files.write(config.toPath(), "CanDropTeleportItem: true\n".getBytes(UTF_8));
		run("steve /hub reload");
		assertEquals("steve dropped COMPASS\n", run("drop steve 0"));
	}

	@Test
	void usageAndTooManyArguments() throws Exception {
		start("");
		assertEquals(PX + "§bUsage: /sethub [name]\n" + PX + "§bUsage: /delhub [hubname]\n" + PX + "§bUsage: /huball [hubname]\n",
				run("steve /sethub", "steve /delhub", "steve /huball"));
		for (String command : new String[] { "sethub a b", "delhub a b", "hub a b", "huball a b", "quit x", "hubs x", "hubhelp x" })
			assertEquals(PX + "§cToo many arguments!\n", run("steve /" + command));
	}

	@Test
	void eachCommandNeedsItsPermission() throws Exception {
		start("");
		// Steve joins again with no permissions, which replaces his * grant; bob holds only the
		// sethub and reload permissions.
		run("join bob serverhub.sethub serverhub.reload", "join steve");
		for (String line : new String[] { "steve /sethub a", "steve /delhub a", "steve /hub a", "steve /hub reload",
				"steve /huball a", "steve /quit", "steve /hubs", "steve /hubhelp", "sign steve x|§c[hub]|a|x", "use steve 0" })
			assertEquals(DENIED, run(line), line);
		assertEquals("[bob] §7[§cHubTeleport§7] §bSuccesfully set the hub §ab\n", run("bob /sethub b"));
		assertEquals("[bob] §7[§cHubTeleport§7] §aConfig reloadet!\n", run("bob /hub reload"));
	}

	@Test
	void missingHubsAndNoPrimaryHub() throws Exception {
		start("");
		assertEquals(PX + "§cHub §bnope §cdoes not exist!\n", run("steve /hub nope"));
		assertEquals(PX + "§cCan't delete hub §bnope §cbecause you don't have set this hub yet!\n", run("steve /delhub nope"));
		// The name in the reply is NOPE lower-cased.
		assertEquals(PX + "§cHub §bnope §cdoes not exist!\n" + PX + "§cIf you want to set this hub type §b/sethub nope\n", run("steve /huball NOPE"));
		assertEquals(PX + "§cHub §bnope§c does not exist!\n", run("sign steve x|§c[hub]|nope|x"));
		assertEquals(NO_PRIMARY + PX + "§cIf you want to set this hub type §b/sethub primary\n", run("steve /hub"));
		assertEquals(NO_PRIMARY, run("use steve 0"));
		// With no primary hub, a joining player gets no message and no teleport line.
		assertEquals("", run("join alex"));
	}

	@Test
	void theConsoleIsRefused() throws Exception {
		start("");
		// Lines that start with / come from the console, which prints without a [name] prefix, and
		// each command refuses it with its own message.
		assertEquals("[HubTeleport] Only a player can set the hub!\n[HubTeleport] Only a player can be teleported to the hub!\n"
				+ "[HubTeleport] Only a player can teleport all players to the hub!\n[HubTeleport] Only a player can quit the server!\n"
				+ "[HubTeleport] Only a player can execute this command!\n[HubTeleport] Only a player can delete a hub!\n"
				+ "[HubTeleport] Only a player can list the hubs!\n", run("/sethub a", "/hub", "/huball a", "/quit", "/hubhelp", "/delhub a", "/hubs"));
	}
}
