// Stand-in for Bukkit's PlayerChatEvent, not the real one. Handlers are matched on the exact event class,
// so it reaches only PlayerChatEvent handlers although it shares AsyncPlayerChatEvent's members.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerChatEvent extends AsyncPlayerChatEvent {
	public PlayerChatEvent(Player player, String message) {
		super(player, message);
	}
}
