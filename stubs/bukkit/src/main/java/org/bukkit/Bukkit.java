// Stand-in for the Bukkit API's static entry point, not the real Bukkit: it hands each call on to the running stand-in Server.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}
	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}
	public static Player getPlayer(String name) {
		return server.players.get(name.toLowerCase());
	}
	public static PluginManager getPluginManager() {
		return server.pluginManager;
	}
	public static Logger getLogger() {
		return server.logger;
	}
	public static String getVersion() {
		return "stand-in";
	}
	public static ConsoleCommandSender getConsoleSender() {
		return server.consoleSender;
	}
}
