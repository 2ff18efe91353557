/*
 * Static helpers shared by the plugin: enable prepares chats.yml, seeds it once, marks it updated,
 * moves online players to the default chat and registers the listeners and permissions. Chat
 * membership lives only in the file's Chats list of "uuid:chatname" strings; getCurrentChat and
 * isInChat re-read the file through getChats on each loop step and find a player by substring
 * match on the UUID. getPlugin looks the plugin up by name, so these helpers need the CustomChats
 * plugin to be loaded.
 */
package me.BrataNex.CustomChats;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;

public class Methods {
	
	/*
	 *List to store chat entries in order to save it to the chats.yml file in the plugin directory
	 */
	static List<String> chatlist = new ArrayList<String>();
	
	public static void enable() throws IOException{
		/*
		 * Making "generic chat" declarations
		 */
		UUID idOne = UUID.randomUUID();
		UUID idTwo = UUID.randomUUID();
		
		/*
		 * Creating files for config file.
		 */
		if (!getPlugin().getDataFolder().exists()) {
		    getPlugin().getDataFolder().mkdirs();
		}
		File chat = new File(getPlugin().getDataFolder(),"chats.yml");
		FileConfiguration chats = YamlConfiguration.loadConfiguration(chat);

		
		if (!chat.exists()){
            chat.createNewFile();
		}
		
		// Doad records that the two placeholder entries, each a fresh random UUID with the chat
		// name PleaseDontUseThisChat, were written, so they are added only on an enable where the
		// file lacks that key.
		if (!chats.contains("Doad")){//Default chat
			chatlist.add(idOne.toString() + ":" + "PleaseDontUseThisChat");
			chatlist.add(idTwo.toString() + ":" + "PleaseDontUseThisChat");
			
			chats.set("Chats", chatlist);

			chats.set("Doad" , true);//Default/generic chats assigned
		}
		
		// Ud is the flag the command handler checks before it copies the Chats list.
		chats.set("Ud" , true);//Updated

		chats.save(chat);
		
		/*
		 * Moving all online players to the default chat
		 */
		for (Player OnlinePlayers : Bukkit.getOnlinePlayers()){
			// Each online player reissues the padded join, so the eleven-argument branch stores
			// them in default; this runs after the save, so the file already has Ud set.
			OnlinePlayers.performCommand("CustomChats join default a a a a a a a a a");
		}	
		/*
		 * Registering functions
		 */
		registerListeners();
		registerPermissions();
		/*
		 * Logging plugin on enable
		 */
		print("                                            ");
		log("=== CustomChats ===");
		log("CustomChats 1.0 for MC 1.8 enabled");
		log("Thank you for using my plugin ~ExampleDev");
		log("===================");
		print("                                            ");
	}
	public static void registerListeners(){
		/*
		 * Chat listeners
		 */
		Bukkit.getPluginManager().registerEvents(new ChatListener(), getPlugin());
		/*
		 * Player listeners
		 */
		Bukkit.getPluginManager().registerEvents(new PlayerListeners(), getPlugin());
	}
	
	
	public static void disabled(){
		print("                                            ");
		log("=== CustomChats ===");
		log("CustomChats 1.0 for MC 1.8 disabled");
		log("Thank you for using my plugin ~ExampleDev");
		log("===================");
		print("                                            ");
	}
	public static void log(String message){
		Logger logger = Bukkit.getLogger();
		logger.info(message);
	}
	public static void print(String message){
		System.out.println(message);
	}
	public static Plugin getPlugin(){
		Plugin customchats = Bukkit.getPluginManager().getPlugin("CustomChats");
		return customchats;
	}
	public static String getCurrentChat(Player p){
		for(int i = 0; i<getChats().getList("Chats").size(); i++){
			String istr = getChats().getList("Chats").get(i).toString();
			if(istr.contains(p.getUniqueId().toString())){
				// The text between the first and second colon is returned as the chat name; a
				// player with no entry gets null.
				String[] data = istr.split(":");
				return data[1];
			}
		}
		return null;
	}
	public static boolean isInChat(Player p){
		for(int i = 0; i<getChats().getList("Chats").size(); i++){
			String istr = getChats().getList("Chats").get(i).toString();
			if(istr.contains(p.getUniqueId().toString())){
				return true;
			}
		}
		return false;
	}
	/**
	 * A fresh configuration is loaded from disk on each call; nothing is cached between calls.
	 */
	public static FileConfiguration getChats(){
		File chat = new File(getPlugin().getDataFolder(),"chats.yml");
		FileConfiguration chats = YamlConfiguration.loadConfiguration(chat);
		return chats;
	}
	public static File getChat(){
		File chat = new File(getPlugin().getDataFolder(),"chats.yml");
		return chat;
	}
	public static void registerPermission(String permission){
		//Register permissions
		Bukkit.getPluginManager().addPermission(new Permission(permission));
	}
	public static void registerPermissions(){
		registerPermission("CustomChats.Join");
		registerPermission("CustomChats.Default");
		registerPermission("CustomChats.Help");
	}
}
