/*
 * Plugin entry class: enabling and disabling hand off to Methods, and the CustomChats command
 * records a player's chat in chats.yml as a "uuid:chatname" string in the Chats list, which
 * Methods.getCurrentChat later reads back. A join copies the saved list, then either rewrites the
 * entry containing the player's UUID or appends a new one, and saves the file. Short join and
 * default commands are reissued by the player with nine padding words so that the write path,
 * which accepts exactly eleven arguments, stores them.
 */
package me.BrataNex.CustomChats;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomChats extends JavaPlugin{
	@Override
	public void onEnable(){
		try {
			// An IOException from creating or saving chats.yml is caught and logged here, so
			// enabling carries on.
			Methods.enable();
		} catch (IOException e) {
			e.printStackTrace();
			Methods.log("Something went wrong while loading the config!");
		}
	}
	@Override
	public void onDisable(){
		Methods.disabled();
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if (label.equalsIgnoreCase("CustomChats")){
			/*
			 * Refresh/Check data of the chats.yml file
			 */
			File chat = new File(Methods.getPlugin().getDataFolder(),"chats.yml");
			// The file is loaded again on every command, so changes saved by earlier commands are
			// seen.
			FileConfiguration chats = YamlConfiguration.loadConfiguration(chat);
			List<String> strl = new ArrayList<String>();
			// The copy into strl is made only when enable has set Ud; otherwise strl starts empty
			// and a join saves a Chats list holding just the new entry.
			if(chats.getBoolean("Ud") == true){
				for(int i = 0; i<chats.getList("Chats").size(); i++){
					strl.add(chats.getList("Chats").get(i).toString());
				}
				try {
					chats.save(chat);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			// Non-player senders get no reply, but the file refresh above has already run for
			// them.
			if(!(sender instanceof Player)){
				//Command isn't run by player, return true and stop command
				return true;
			}else{//Player called the command
				if(args.length == 0){
					sender.sendMessage(ChatColor.GOLD + "CustomChat command:");
					sender.sendMessage(ChatColor.AQUA + "/CustomChats Join <ChatName>");
					sender.sendMessage(ChatColor.AQUA + "/CustomChats Default");
					sender.sendMessage(ChatColor.AQUA + "/CustomChats Help");
					return true;
				}else if(args.length >= 1){
					if(args[0].equalsIgnoreCase("Join")){
						// Eleven arguments is the shape the padded reissues produce: "join", the
						// chat name and nine "a" words, so "CustomChats join default a a a a a a a
						// a a" splits into 11 args.
						if(args.length == 11){//Set the chat command
							// Joining default needs no permission, which lets the join and quit
							// listeners move any player back to default.
							if(!args[1].equals("default") && !sender.hasPermission("CustomChats.Join")){
								sender.sendMessage(ChatColor.RED + "No permissions!");
								return true;
							}
							for(int i = 0; i<strl.size(); i++){//If player is already in a chat, overwrite declaration
								// The match is a substring test on the UUID string, and only the
								// first matching entry is rewritten before returning.
								if(chats.getList("Chats").get(i).toString().contains(((Player)sender).getUniqueId().toString())){
									strl.set(i, ((Player)sender).getUniqueId() + ":" + args[1]);
									chats.set("Chats", strl);
									try {
										chats.save(chat);
									} catch (IOException e) {
										e.printStackTrace();
									}
									sender.sendMessage(ChatColor.GREEN + "Joined the chat " + args[1] + "!");
									return true;//Break for loop, and return true
								}
							}
							//Continue if Player isn't in a declaration
							strl.add(((Player)sender).getUniqueId() + ":" + args[1]);
							chats.set("Chats", strl);
							try {
								chats.save(chat);
							} catch (IOException e) {
								e.printStackTrace();
							}
							sender.sendMessage(ChatColor.GREEN + "Joined the chat " + args[1] + "!");
							return true;
						}else if(args.length < 2){//No chat name given
							sender.sendMessage(ChatColor.RED + " Usage: /CustomChats Join <ChatName>");
						}else{//Perform command
							if(sender.hasPermission("CustomChats.Join")){
								((Player)sender).performCommand("CustomChats join " + args[1] + " a a a a a a a a a");
								return true;
							}else{
								sender.sendMessage(ChatColor.RED + "No permissions!");
							}
						}
					}else if(args[0].equalsIgnoreCase("default")){
						// The default subcommand becomes a padded join to "default", which the
						// eleven-argument branch stores without checking the Join permission.
						if(args.length == 1){//Set default command
							if(sender.hasPermission("CustomChats.Default")){
								((Player)sender).performCommand("CustomChats join default a a a a a a a a a");
								return true;
							}else{
								sender.sendMessage(ChatColor.RED + "No permissions!");
							}
						}else{//Perform help
							sender.sendMessage(ChatColor.GOLD + "CustomChat command:");
							sender.sendMessage(ChatColor.AQUA + "/CustomChats Join <ChatName>");
							sender.sendMessage(ChatColor.AQUA + "/CustomChats Default");
							sender.sendMessage(ChatColor.AQUA + "/CustomChats Help");
						}
		            /*
		             * Help command
		             */
					}else if(args[0].equalsIgnoreCase("help")){
						if(args.length == 1){//Perform help
							if(sender.hasPermission("CustomChats.Help")){
								sender.sendMessage(ChatColor.GOLD + "CustomChat command:");
								sender.sendMessage(ChatColor.AQUA + "/CustomChats Join <ChatName>");
								sender.sendMessage(ChatColor.AQUA + "/CustomChats Default");
								sender.sendMessage(ChatColor.AQUA + "/CustomChats Help");
							}else{
								sender.sendMessage(ChatColor.RED + "No permissions!");
							}
						}else{//Show usage
							sender.sendMessage(ChatColor.RED + " Usage: /CustomChats Help");
						}
					}else{//Perform help, because someone tried to send an incorrect command
						sender.sendMessage(ChatColor.GOLD + "CustomChat command:");
						sender.sendMessage(ChatColor.AQUA + "/CustomChats Join <ChatName>");
						sender.sendMessage(ChatColor.AQUA + "/CustomChats Default");
						sender.sendMessage(ChatColor.AQUA + "/CustomChats Help");
					}
					}else{//Perform help
						sender.sendMessage(ChatColor.GOLD + "CustomChat command:");
						sender.sendMessage(ChatColor.AQUA + "/CustomChats Join <ChatName>");
						sender.sendMessage(ChatColor.AQUA + "/CustomChats Default");
						sender.sendMessage(ChatColor.AQUA + "/CustomChats Help");
					}
			}
		}
		// Any label other than CustomChats ends here, as do branches that reply without returning,
		// such as the usage and no-permission messages; Bukkit shows the command's usage for a
		// false return.
		return false;
	}
}
