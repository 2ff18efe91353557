// Stand-in for a Bukkit player, not the real one: what it is sent is printed and kept in messages;
// an operator holds every node, anyone else the nodes granted to it.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatEvent;

public class Player implements CommandSender {
	public final List<String> messages = new ArrayList<String>();
	private final String name;
	private final World world;
	private final Set<String> granted = new HashSet<String>();
	private boolean op;

	public Player(String name, World world) {
		this.name = name;
		this.world = world;
	}
	public String getName() {
		return name;
	}
	public String getDisplayName() {
		return name;
	}
	/** The offline-mode UUID, so a player keeps its entries across restarts. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}
	public World getWorld() {
		return world;
	}
	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[" + name + "] " + message);
	}
	public boolean hasPermission(String node) {
		return op || granted.contains(node.toLowerCase());
	}
	public void setOp(boolean op) {
		this.op = op;
	}
	public void grant(String node) {
		granted.add(node.toLowerCase());
	}
	public boolean performCommand(String line) {
		return Bukkit.getServer().dispatch(this, line);
	}
	/** The player types text: a command when it starts with "/", else chat that every online player gets unless a handler cancels it. */
	public void chat(String text) {
		if (text.startsWith("/")) {
			performCommand(text.substring(1));
			return;
		}
		AsyncPlayerChatEvent async = new AsyncPlayerChatEvent(this, text);
		Bukkit.getPluginManager().callEvent(async);
		PlayerChatEvent event = new PlayerChatEvent(this, text);
		event.setCancelled(async.isCancelled());
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			for (Player player : Bukkit.getOnlinePlayers()) {
				player.sendMessage("<" + name + "> " + text);
			}
		}
	}
}
