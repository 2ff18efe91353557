package me.BrataNex.CustomChats;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

/**
 * Delivers chat from non-default chats only to players in the same chat; default-chat messages
 * pass through to normal chat.
 */
public class ChatListener implements Listener{
	@EventHandler
	public void onChatEvent(PlayerChatEvent e){
		Player p = e.getPlayer(); //PLAYER DEFINITION
		// Built before the membership check; if the player has no entry the chat name reads as
		// "null".
		String prefix = ChatColor.DARK_BLUE + "[" + ChatColor.GOLD + Methods.getCurrentChat(p) + ChatColor.DARK_BLUE + "]" + ChatColor.RESET;
		
		if(Methods.isInChat(p) == true){//If player is in a chat.
			if(Methods.getCurrentChat(p).equals("default")){//If player is in default chat
				e.setCancelled(false);
			}else{//If player is in any other chat
				e.setCancelled(true);//Always cancel message
				
				for(Player onlineplayers : Bukkit.getOnlinePlayers()){
					// Chat names match ignoring case; the sender also receives the message.
					if(Methods.getCurrentChat(p).toLowerCase().equals(Methods.getCurrentChat(onlineplayers).toLowerCase())){
						onlineplayers.sendMessage(prefix + p.getDisplayName() + " " + e.getMessage());
					}
				}
			}
		}
	}
}
