/*
 * Both joining and quitting make the player reissue the padded join to default, so their stored
 * chat in chats.yml is reset to default at either point.
 */
package me.BrataNex.CustomChats;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListeners implements Listener{
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
		p.performCommand("CustomChats join default a a a a a a a a a");
	}
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		Player p = e.getPlayer();
		p.performCommand("CustomChats join default a a a a a a a a a");
	}
}
