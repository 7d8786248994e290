// Stand-in for a Bukkit server: loads the plug-in that plugin.yml names and runs it from console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final JavaPlugin plugin;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Map<String, Object>> commands;
	private final Map<String, Map<String, Object>> permissions;
	private final PrintStream out;

	/** Creates plugin.yml's main class with its data folder in pluginsFolder, then calls onLoad and onEnable. */
	public Server(File pluginsFolder, PrintStream out) throws Exception {
		this.out = out;
		Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		permissions = (Map<String, Map<String, Object>>) description.get("permissions");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
		plugin.onLoad();
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** Runs one console line: "join NAME", "NAME /LABEL ARGS…" or "NAME TEXT". */
	public void console(String line) throws ReflectiveOperationException {
		String[] words = line.split(" ", 2);
		Player player = players.get(words[0]);
		if (words[0].equals("join") && words.length == 2) {
			player = player(words[1]);
			players.put(words[1], player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		} else if (player == null || words.length < 2) {
			out.println("Unknown console line. Use join NAME, NAME /COMMAND or NAME TEXT.");
		} else if (words[1].startsWith("/")) {
			String[] args = words[1].substring(1).split(" +");
			// Only the lower-cased label is looked up, so aliases in plugin.yml are never matched,
			// unlike Bukkit, which registers a command's aliases too.
			Map<String, Object> command = commands.get(args[0].toLowerCase());
			if (command == null) {
				player.sendMessage("Unknown command.");
			} else if (!plugin.onCommand(player, new Command(), args[0], Arrays.copyOfRange(args, 1, args.length))) {
				player.sendMessage(((String) command.get("usage")).replace("<command>", args[0]));
			}
		} else {
			// The chat event fires on the calling thread here, while Bukkit fires
			// AsyncPlayerChatEvent for player chat off the main thread.
			AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(words[1]);
			pluginManager.callEvent(event);
			out.println("<" + player.getDisplayName() + "> " + event.getMessage());
		}
	}

	/** A player who has the permissions that plugin.yml declares with default: true. */
	private Player player(String name) {
		return new Player() {
			private String displayName = name;

			public String getName() {
				return name;
			}

			public String getDisplayName() {
				return displayName;
			}

			public void setDisplayName(String displayName) {
				this.displayName = displayName;
			}

			public boolean hasPermission(String permission) {
				// Only default: true grants a permission here; Bukkit also honours the op and not
				// op defaults and permissions given through attachments.
				return permissions.containsKey(permission) && Boolean.TRUE.equals(permissions.get(permission).get("default"));
			}

			public void sendMessage(String message) {
				out.println("[" + name + "] " + message);
			}
		};
	}

	/** Reads console lines until "stop" or the end of input, then disables the plug-in. */
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
		Server server = new Server(new File("plugins"), System.out);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = console.readLine(); line != null && !line.equals("stop"); line = console.readLine()) {
			server.console(line);
		}
		server.plugin.onDisable();
	}
}
