/*
 * Routes player chat through per-player channels kept in chats.yml: a message from a player in a
 * named channel is sent by hand only to online players in the same channel, while a player in
 * "default" gets the normal server broadcast.
 */
package me.BrataNex.CustomChats;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.Plugin;

public class ChatListener implements Listener
{
	@EventHandler
	public void onChatEvent(AsyncPlayerChatEvent e)
	{
		// Cancelling first means a player with no entry in the chats list has the message dropped;
		// only the "default" branch below lifts it.
		e.setCancelled(true);
		Player p = e.getPlayer();
		if(CustomChats.isInChat(p))
		{
			if(!CustomChats.getCurrentChat(p).equals("default"))
			{
				File file = new File(getPlugin().getDataFolder() + File.separator + "messages.yml");
				FileConfiguration messages = YamlConfiguration.loadConfiguration(file);
				String chatprefix = CustomChats.getMessage(messages, "CHAT_FORMAT", p, CustomChats.getCurrentChat(p));
				for(Player onlineplayers : Bukkit.getOnlinePlayers())
				{
					// Channel names compare case-insensitively, so "Staff" and "staff" share
					// messages.
					if((CustomChats.getCurrentChat(p).toLowerCase()).equals(CustomChats.getCurrentChat(onlineplayers).toLowerCase()))
					{
						onlineplayers.sendMessage(chatprefix + p.getDisplayName() + " " + e.getMessage());
					}
				}
				// Leaving the event cancelled stops the normal broadcast from repeating the copies
				// sent above.
				return;
			}
			e.setCancelled(false);
		}
	}
	public Plugin getPlugin()
	{
		return Bukkit.getPluginManager().getPlugin("ChatPlus");
	}
}
