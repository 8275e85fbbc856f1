// Stand-in for a Minecraft server: the host's part and no more. It enables the plugin jars of a
// plugins folder, then plays console actions, one a line, as players' events and commands.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Villager;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer implements Server {

	private final File pluginsFolder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final CommandSender console = new CommandSender() {
	};

	public ConsoleServer(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		Bukkit.setServer(this);
	}

	/** Arguments: the plugins folder (default "plugins"). Actions come from standard input. */
	public static void main(String[] args) throws Exception {
		ConsoleServer server = new ConsoleServer(new File(args.length > 0 ? args[0] : "plugins"), System.out);
		File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.enable(new URLClassLoader(new URL[] { jar.toURI().toURL() }, ConsoleServer.class.getClassLoader()));
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		do {
			line = in.readLine();
		} while (server.run(line == null ? "stop" : line));
	}

	/** Enables the plugin whose plugin.yml the loader holds; its data folder is plugins/<name>/. */
	@SuppressWarnings("unchecked")
	public JavaPlugin enable(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
			commands.put(command.getKey(), new Command((String) command.getValue().get("usage")));
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
		plugins.add(plugin);
		out.println("Enabled " + description.get("name"));
		return plugin;
	}

	/** Plays one console action; false once the server stops. */
	public boolean run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "join":
				pluginManager.callEvent(new PlayerLoginEvent(player(words[1])));
				pluginManager.callEvent(new PlayerJoinEvent(player(words[1])));
				break;
			case "break":
				pluginManager.callEvent(new BlockBreakEvent(player(words[1])));
				break;
			case "place":
				pluginManager.callEvent(new BlockPlaceEvent(player(words[1]), true));
				break;
			case "move":
				Location from = (Location) state(player(words[1])).get("Location");
				Location to = from.add(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
				pluginManager.callEvent(new PlayerMoveEvent(player(words[1]), from, to));
				// The new location is stored even if a handler cancelled the event, whereas a real
				// server would put the player back at from.
				state(player(words[1])).put("Location", to);
				break;
			case "kill":
				EntityType type = EntityType.valueOf(words[2]);
				LivingEntity victim = type == EntityType.PLAYER ? player(words[3]) : entity(type, type.name());
				if (type == EntityType.SKELETON && words.length > 3) {
					state(victim).put("SkeletonType", Skeleton.SkeletonType.valueOf(words[3]));
				}
				if (type == EntityType.VILLAGER && words.length > 3) {
					state(victim).put("Profession", Villager.Profession.valueOf(words[3]));
				}
				// The killer is whoever the action names, not worked out from the last damage as
				// on a real server.
				state(victim).put("Killer", player(words[1]));
				pluginManager.callEvent(victim instanceof Player ? new PlayerDeathEvent((Player) victim) : new EntityDeathEvent(victim));
				break;
			case "die":
				state(player(words[1])).remove("Killer");
				pluginManager.callEvent(new PlayerDeathEvent(player(words[1])));
				break;
			case "cmd":
				Command command = commands.get(words[2]);
				CommandSender sender = words[1].equals("console") ? console : player(words[1]);
				if (command == null) {
					out.println("Unknown command: " + words[2]);
				} else if (!command.getExecutor().onCommand(sender, command, words[2], Arrays.copyOfRange(words, 3, words.length))) {
					out.println(command.getUsage());
				}
				break;
			case "click":
				InventoryClickEvent click = new InventoryClickEvent(player(words[1]), openInventory(words[1]), Integer.parseInt(words[2]));
				pluginManager.callEvent(click);
				out.println(click.isCancelled() ? "click cancelled" : "click not cancelled");
				break;
			case "show":
				Inventory inventory = openInventory(words[1]);
				out.println(inventory.getName());
				for (int slot = 0; slot < inventory.getSize(); slot++) {
					ItemStack item = inventory.getItem(slot);
					if (item != null) {
						ItemMeta meta = item.getItemMeta();
						out.println(slot + " | " + item.getType() + " | " + meta.getDisplayName() + " | " + String.join(" / ", meta.getLore()));
					}
				}
				break;
			case "stop":
				plugins.forEach(JavaPlugin::onDisable);
				return false;
			default:
				out.println("Unknown action: " + line);
			}
		} catch (RuntimeException e) {
			out.println("Could not play '" + line + "': " + e);
		}
		return true;
	}

	@Override
	public Inventory createInventory(Object owner, int size, String title) {
		return new Inventory(size, title);
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	/** The named player, online from the first action that names it, with an offline-mode UUID. */
	public Player player(String name) {
		return players.computeIfAbsent(name, key -> {
			Player player = (Player) entity(EntityType.PLAYER, key);
			state(player).put("UniqueId", UUID.nameUUIDFromBytes(("OfflinePlayer:" + key).getBytes(StandardCharsets.UTF_8)));
			return player;
		});
	}

	private Inventory openInventory(String name) {
		Inventory inventory = (Inventory) state(player(name)).get("OpenInventory");
		if (inventory == null) {
			throw new IllegalStateException(name + " has no open inventory");
		}
		return inventory;
	}

	private LivingEntity entity(EntityType type, String name) {
		EntityState state = new EntityState();
		state.put("Name", name);
		state.put("UniqueId", UUID.randomUUID());
		// Every new entity stands at 0,0,0 with no world, unlike entities on a real server.
		state.put("Location", new Location(0, 0, 0));
		state.put("SkeletonType", Skeleton.SkeletonType.NORMAL);
		state.put("Profession", Villager.Profession.FARMER);
		return (LivingEntity) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type.getEntityClass() }, state);
	}

	private static EntityState state(LivingEntity entity) {
		return (EntityState) Proxy.getInvocationHandler(entity);
	}

	/** An entity's values by name: each getX() call answers the value of X. */
	private static class EntityState extends HashMap<String, Object> implements InvocationHandler {

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) {
			switch (method.getName()) {
			case "getPlayer":
				return proxy;
			case "openInventory":
				return put("OpenInventory", args[0]);
			case "closeInventory":
				// Only forgets the inventory; a real server would also fire an InventoryCloseEvent
				// to the plugins.
				return remove("OpenInventory");
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "toString":
				return get("Name");
			default:
				// Any other call, setters and sendMessage included, changes nothing and answers
				// the value stored under the name past its first three letters, so messages to
				// players are dropped instead of shown.
				return get(method.getName().substring(3));
			}
		}
	}
}
