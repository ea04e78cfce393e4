// Stand-in for the Bukkit server API: a server for the plug-in on its class path, run from typed console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final Map<String, World> worlds = new HashMap<>();
	final List<Player> online = new ArrayList<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, String> commands = new HashMap<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private final CommandSender console = System.out::println;
	private final File pluginFolder;
	private final JavaPlugin plugin;
	private long ticks;
	private int taskCount;
	private boolean stopped;

	public Server(File dir) throws ReflectiveOperationException {
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		pluginFolder = new File(dir, "plugins/" + description.get("name"));
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet())
			commands.put(name.toString().toLowerCase(), name.toString());
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public File getPluginFolder() {
		return pluginFolder;
	}

	/**
	 * Returns the server itself, where Bukkit has a separate PluginManager.
	 */
	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods())
			if (method.isAnnotationPresent(EventHandler.class))
				handlers.add(new SimpleEntry<>(listener, method));
		handlers.sort(Comparator.comparing(handler -> handler.getValue().getAnnotation(EventHandler.class).priority()));
	}

	public void call(Object event) {
		for (Map.Entry<Listener, Method> handler : handlers)
			if (handler.getValue().getParameterTypes()[0].isInstance(event))
				try {
					handler.getValue().invoke(handler.getKey(), event);
				} catch (ReflectiveOperationException e) {
					e.printStackTrace();
				}
	}

	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		// Tasks are keyed by the Runnable, so scheduling the same Runnable again replaces its
		// first run; Bukkit makes each call a task of its own.
		tasks.put(task, ticks + delay);
		return ++taskCount;
	}

	public void tick() {
		ticks++;
		for (Map.Entry<Runnable, Long> task : new ArrayList<>(tasks.entrySet()))
			if (task.getValue() <= ticks) {
				tasks.remove(task.getKey());
				task.getKey().run();
			}
	}

	public Player getPlayer(String name) {
		Player player = players.get(name);
		// Throws when no player of that name is online, where Bukkit's getPlayer returns null.
		if (!online.contains(player))
			throw new IllegalArgumentException("No player online named " + name);
		return player;
	}

	public void quit(Player player) {
		online.remove(player);
		call(new PlayerQuitEvent(player));
	}

	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		String name = commands.get(words[0].toLowerCase());
		if (name == null)
			sender.sendMessage("Unknown command");
		else
			try {
				plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
	}

	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
		case "join":
			Player joining = players.computeIfAbsent(words[1], Player::new);
			if (joining.getLocation() == null)
				joining.setLocation(new Location(Bukkit.getWorld("world"), 0, 64, 0));
			joining.setPermissions(Arrays.asList(words).subList(2, words.length));
			online.add(joining);
			call(new PlayerJoinEvent(joining));
			break;
		case "move":
			getPlayer(words[1]).setLocation(new Location(Bukkit.getWorld(words[2]), Double.parseDouble(words[3]),
					Double.parseDouble(words[4]), Double.parseDouble(words[5]), Float.parseFloat(words[6]), Float.parseFloat(words[7])));
			break;
		case "sign":
			Sign sign = new Sign(line.trim().split("\\s+", 3)[2].split("\\|", -1));
			call(new PlayerInteractEvent(getPlayer(words[1]), Action.RIGHT_CLICK_BLOCK, null, new Block(sign)));
			break;
		case "use":
			Player user = getPlayer(words[1]);
			call(new PlayerInteractEvent(user, Action.RIGHT_CLICK_AIR, user.getInventory().getItem(Integer.parseInt(words[2])), null));
			break;
		case "give":
			getPlayer(words[1]).getInventory().setItem(Integer.parseInt(words[2]), new ItemStack(Material.valueOf(words[3])));
			break;
		case "drop":
			Player dropper = getPlayer(words[1]);
			ItemStack item = dropper.getInventory().getItem(Integer.parseInt(words[2]));
			PlayerDropItemEvent drop = new PlayerDropItemEvent(dropper, new Item(item));
			call(drop);
			if (!drop.isCancelled())
				dropper.getInventory().setItem(Integer.parseInt(words[2]), null);
			System.out.println(words[1] + (drop.isCancelled() ? " could not drop " : " dropped ") + item.getType());
			break;
		case "inv":
			PlayerInventory slots = getPlayer(words[1]).getInventory();
			for (int i = 0; i < slots.getSize(); i++)
				if (slots.getItem(i) != null)
					System.out.println(i + " " + slots.getItem(i).getType() + " " + slots.getItem(i).getItemMeta().getDisplayName());
			break;
		case "quit":
			quit(getPlayer(words[1]));
			break;
		case "stop":
			plugin.onDisable();
			stopped = true;
			break;
		default:
			if (line.trim().startsWith("/"))
				dispatch(console, line.trim().substring(1));
			else
				dispatch(getPlayer(words[0]), line.trim().substring(words[0].length()).trim().substring(1));
		}
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server(new File("."));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;)
					lines.add(line);
			} catch (IOException e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (!server.stopped) {
			String line = lines.poll();
			try {
				if (line != null)
					server.run(line);
				server.tick();
			} catch (RuntimeException e) {
				System.out.println(e);
			}
			Thread.sleep(50);
		}
	}
}
