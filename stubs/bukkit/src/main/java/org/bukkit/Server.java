// Stand-in for the Bukkit server that hosts the plug-ins, not the real server: it loads the plug-in jars in
// plugins/, lets players join, quit, type commands and chat, and reads its console from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	/** Every line the console showed: log records and messages to the console sender. */
	public final List<String> console = new ArrayList<String>();
	public final PluginManager pluginManager;
	final Map<String, Player> players = new LinkedHashMap<String, Player>();
	final Logger logger = Logger.getAnonymousLogger();
	final ConsoleCommandSender consoleSender = new ConsoleCommandSender() {
		public void sendMessage(String message) {
			show(message);
		}
		public boolean hasPermission(String node) {
			return true;
		}
	};
	private final Map<String, World> worlds = new HashMap<String, World>();

	/** A server whose plug-ins keep their data in root/plugins. */
	public Server(File root) {
		pluginManager = new PluginManager(new File(root, "plugins"));
		Bukkit.server = this;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				show("[" + record.getLevel() + "] " + record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		});
	}
	private void show(String line) {
		console.add(line);
		System.out.println(line);
	}
	public String getServerName() {
		return "Stand-in Server";
	}
	public Player join(String name, String world) {
		if (!worlds.containsKey(world)) {
			worlds.put(world, new World());
		}
		Player player = new Player(name, worlds.get(world));
		players.put(name.toLowerCase(), player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}
	public void quit(Player player) {
		pluginManager.callEvent(new PlayerQuitEvent(player));
		players.remove(player.getName().toLowerCase());
	}
	/** Runs a command line without its "/": the first word is the label, the rest the args. */
	public boolean dispatch(CommandSender sender, String line) {
		String[] words = line.split(" ");
		JavaPlugin plugin = pluginManager.commands.get(words[0].toLowerCase());
		if (plugin == null) {
			sender.sendMessage("Unknown command.");
			return false;
		}
		if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length))) {
			// A handler that answers false gets the sender the command's usage, by default "/<command>".
			sender.sendMessage("/" + words[0]);
		}
		return true;
	}
	/** One console line: join, quit, op, perm, "player: text" or "/command". */
	public void read(String line) {
		String[] words = line.split(" ");
		int colon = line.indexOf(": ");
		Player player = Bukkit.getPlayer(colon > 0 ? line.substring(0, colon) : words.length > 1 ? words[1] : "");
		if (line.startsWith("/")) {
			dispatch(consoleSender, line.substring(1));
		} else if (words[0].equals("join") && words.length > 1) {
			join(words[1], words.length > 2 ? words[2] : "world");
		} else if (colon < 0 && !line.matches("(quit|op) \\S+|perm \\S+ \\S+")) {
			show("Lines: join <player> [<world>], quit <player>, op <player>, perm <player> <node>, <player>: <text>, /<command>, stop");
		} else if (player == null) {
			show("No such player is online.");
		} else if (colon > 0) {
			player.chat(line.substring(colon + 2));
		} else if (words[0].equals("quit")) {
			quit(player);
		} else if (words[0].equals("op")) {
			player.setOp(true);
		} else {
			player.grant(words[2]);
		}
	}
	public void stop() {
		pluginManager.disable();
	}
	/** Started in a folder holding plugins/: loads each jar there, then reads the console until "stop" or the end of input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."));
		File[] jars = new File("plugins").listFiles((folder, file) -> file.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				server.pluginManager.load(jar);
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			server.read(line);
		}
		server.stop();
	}
}
