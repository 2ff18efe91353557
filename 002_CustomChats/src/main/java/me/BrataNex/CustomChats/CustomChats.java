/*
 * Main plugin class: on enable it creates chats.yml and messages.yml in the data folder, seeds
 * their defaults, moves every online player into "default" by running its own command, then
 * registers listeners and permissions. Channel membership lives under "Chats" as a list of
 * "uuid:chatname" strings. getCurrentChat and isInChat reread that list from disk on every call,
 * and the join command rewrites it. The public /CustomChats join form reissues itself padded with
 * nine filler arguments, so the eleven-argument branch is the only place that writes membership.
 * getMessage fills placeholders and colour codes in messages.yml entries.
 */
package me.BrataNex.CustomChats;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomChats extends JavaPlugin
{
	/**
	 * Only onEnable fills this, with the two seed entries written when chats.yml lacks "Doad";
	 * lookups read the file, not this list.
	 */
	static List<String> chatlist = new ArrayList<String>();
	@Override
	public void onEnable()
	{
		// These random UUIDs match no player, so the seed entries below only make sure "Chats"
		// exists as a list for later getList("Chats") calls.
		UUID idOne = UUID.randomUUID();
		UUID idTwo = UUID.randomUUID();
		if(!getPlugin().getDataFolder().exists())
		{
			getPlugin().getDataFolder().mkdirs();
		}
		File chat = new File(getPlugin().getDataFolder(), "chats.yml");
		// Loaded before the file is created, so on a first run this configuration is empty and the
		// key checks below see nothing.
		FileConfiguration chats = YamlConfiguration.loadConfiguration(chat);
		File file = new File(getPlugin().getDataFolder() + File.separator + "messages.yml");
		FileConfiguration messages = YamlConfiguration.loadConfiguration(file);
		if(!chat.exists())
		{
			try
			{
				chat.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		if(!file.exists())
		{
			try
			{
				file.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		// "Doad" marks that seeding has happened, so existing membership is never overwritten on
		// later starts.
		if(!chats.contains("Doad"))
		{
			chatlist.add(idOne.toString() + ":" + "PleaseDontUseThisChat");
			chatlist.add(idTwo.toString() + ":" + "PleaseDontUseThisChat");
			chats.set("Chats", chatlist);
			chats.set("Doad", true);
		}
		// onCommand copies the membership list only while "Ud" is true, and this line sets it on
		// every enable.
		chats.set("Ud", true);
		try
		{
			chats.save(chat);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		// Players already online, for example after a reload, are put into "default" through the
		// padded internal join form. The save above has to come first because that command rereads
		// chats.yml.
		for(Player OnlinePlayers : Bukkit.getOnlinePlayers())
		{
			OnlinePlayers.performCommand("CustomChats join default a a a a a a a a a");
		}
		// setMessage writes a key only when it is missing, so edited values in messages.yml
		// survive restarts.
		setMessage(messages, "PREFIX", "&1[&6Chat+&1]");
		setMessage(messages, "CHAT_FORMAT", "&1[&6%currentchat%&1]&r");
		try
		{
			messages.save(file);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Listeners are registered against getPlugin(), which looks the plugin up by the name
		// "ChatPlus".
		registerListeners();
		registerPermissions();
		print("                                            ");
		log("=== Chat+ ===");
		log("Chat+ Enabled!");
		log("Thank you for using my plugin ~ExampleAuthor");
		log("===================");
		print("                                            ");
	}
	@Override
	public void onDisable()
	{
		disabled();
	}	
	
	/**
	 * Commands are matched on the typed label, not on cmd.getName().
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		if(label.equalsIgnoreCase("CustomChats"))
		{
			File chat = new File(getDataFolder(), "chats.yml");
			FileConfiguration chats = YamlConfiguration.loadConfiguration(chat);
			List<String> strl = new ArrayList<String>();
			// strl becomes a string copy of the "Chats" list with the same indexes as the file
			// list, so the join branch can replace an entry by position.
			if(chats.getBoolean("Ud"))
			{
				for(int i = 0; i < chats.getList("Chats").size(); i++)
				{
					strl.add(chats.getList("Chats").get(i).toString());
				}
				try
				{
					chats.save(chat);
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
			// Console senders get no reply and nothing is changed.
			if(!(sender instanceof Player))
			{
				return true;
			}
			if(args.length == 0)
			{
				sender.sendMessage(ChatColor.GOLD + "CustomChat command:");
				sender.sendMessage(ChatColor.AQUA + "/CustomChats Join <ChatName>");
				sender.sendMessage(ChatColor.AQUA + "/CustomChats Default");
				sender.sendMessage(ChatColor.AQUA + "/CustomChats Help");
				return true;
			}
			else
			{
				if(args.length >= 1)
				{
					if(args[0].equalsIgnoreCase("Join"))
					{
						if(args.length == 1)
						{
							sender.sendMessage(ChatColor.RED + "Usage: /CustomChats Join <ChatName>");
							return true;
						}
						// Internal form padded with filler arguments, issued by the plugin itself
						else if(args.length == 11)
						{
							// "default" skips the Chat+.Join check, so the plugin itself can
							// always send players back to it.
							if(!args[1].equals("default") && !sender.hasPermission("Chat+.Join"))
							{
								sender.sendMessage(ChatColor.RED + "No permissions!");
								return true;
							}
							// Each player keeps one entry: the first entry containing the sender's
							// UUID is replaced in place. For example, "uuid:staff" becomes
							// "uuid:help" after joining help.
							for(int i = 0; i < strl.size(); i++)
							{
								if(chats.getList("Chats").get(i).toString().contains(((Player) sender).getUniqueId().toString()))
								{
									strl.set(i, ((Player) sender).getUniqueId() + ":" + args[1]);
									chats.set("Chats", strl);
									try
									{
										chats.save(chat);
									}
									catch (IOException e)
									{
										e.printStackTrace();
									}
									sender.sendMessage(ChatColor.GREEN + "Joined the chat " + args[1] + "!");
									return true;
								}
							}
							// With no existing entry, a new "uuid:chatname" entry is appended.
							strl.add(((Player) sender).getUniqueId() + ":" + args[1]);
							chats.set("Chats", strl);
							try
							{
								chats.save(chat);
							}
							catch (IOException e)
							{
								e.printStackTrace();
							}
							sender.sendMessage(ChatColor.GREEN + "Joined the chat " + args[1] + "!");
							return true;
						}
						else
						{
							// "/CustomChats join staff" has 2 arguments. It is reissued as "join
							// staff" plus nine filler words, giving 11 arguments, which reaches
							// the writing branch above.
							if(sender.hasPermission("Chat+.Join"))
							{
								((Player) sender).performCommand("CustomChats join " + args[1] + " a a a a a a a a a");
								return true;
							}
							else
							{
								sender.sendMessage(ChatColor.RED + "No permissions!");
							}
						}
					}
					else if(args[0].equalsIgnoreCase("default"))
					{
						// Reissues the padded internal join with "default" as the chat name.
						if(args.length == 1)
						{
							if(sender.hasPermission("Chat+.Default"))
							{
								((Player) sender).performCommand("CustomChats join default a a a a a a a a a");						
								return true;
							}
							else
							{
								sender.sendMessage(ChatColor.RED + "No permissions!");
							}
						}
						else
						{
							sender.sendMessage(ChatColor.GOLD + "CustomChat commands:");
							sender.sendMessage(ChatColor.AQUA + "/CustomChats Join <ChatName>");
							sender.sendMessage(ChatColor.AQUA + "/CustomChats Default");
							sender.sendMessage(ChatColor.AQUA + "/CustomChats Help");
						}
					}
					else if(args[0].equalsIgnoreCase("help"))
					{
						if(args.length == 1)
						{
							// Help is checked against a permission under "CustomChats.", unlike
							// the other commands, which use "Chat+.".
							if(sender.hasPermission("CustomChats.Help"))
							{
								sender.sendMessage(ChatColor.GOLD + "CustomChat commands:");
								sender.sendMessage(ChatColor.AQUA + "/CustomChats Join <ChatName>");
								sender.sendMessage(ChatColor.AQUA + "/CustomChats Default");
								sender.sendMessage(ChatColor.AQUA + "/CustomChats Help");
							}
							else
							{
								sender.sendMessage(ChatColor.RED + "No permissions!");
							}
						}
						else
						{
							sender.sendMessage(ChatColor.RED + " Usage: /CustomChats Help");
						}
					}
					else
					{
						sender.sendMessage(ChatColor.GOLD + "CustomChat commands:");
						sender.sendMessage(ChatColor.AQUA + "/CustomChats Join <ChatName>");
						sender.sendMessage(ChatColor.AQUA + "/CustomChats Default");
						sender.sendMessage(ChatColor.AQUA + "/CustomChats Help");
					}
				}
				else
				{
					sender.sendMessage(ChatColor.GOLD + "CustomChat commands:");
					sender.sendMessage(ChatColor.AQUA + "/CustomChats Join <ChatName>");
					sender.sendMessage(ChatColor.AQUA + "/CustomChats Default");
					sender.sendMessage(ChatColor.AQUA + "/CustomChats Help");
				}
			}
		}
		else if(label.equalsIgnoreCase("clearchat"))
		{
			if(!(sender instanceof Player))
			{
				sender.sendMessage(ChatColor.RED + "You need to be a player!");
				return true;
			}
			if(!sender.hasPermission("Chat+.ClearChat"))
			{
				sender.sendMessage(ChatColor.RED + "No permissions!");
				return true;
			}
			File file = new File(getDataFolder() + File.separator + "messages.yml");
			FileConfiguration messages = YamlConfiguration.loadConfiguration(file);
			if(args.length >= 1)
			{
				if(args[0].equalsIgnoreCase("global"))
				{
					for(Player p : Bukkit.getOnlinePlayers())
					{
						// 64 blank lines push earlier chat out of each client's visible area.
						for(int i = 0; i < 64; i++)
						{
							p.sendMessage(" ");
						}
					}
					sender.sendMessage(getMessage(messages, "PREFIX", (Player)sender, getCurrentChat((Player) sender)) + "§6Chat Cleared!");
					return true;
				}
				else if(args[0].equalsIgnoreCase("world"))
				{
					// Limited to players in the sender's current world.
					for(Player p : ((Player) sender).getWorld().getPlayers())
					{
						for(int i = 0; i < 64; i++)
						{
							p.sendMessage(" ");
						}
					}
					sender.sendMessage(getMessage(messages, "PREFIX", (Player)sender, getCurrentChat((Player) sender)) + "§6Chat Cleared!");
					return true;
				}
				else if(args[0].equalsIgnoreCase("player"))
				{
					if(args.length == 2)
					{
						Player target = Bukkit.getPlayer(args[1]);
						if(target != null)
						{
							for(int i = 0; i < 64; i++)
							{
								target.sendMessage(" ");
							}
						}
						// Returning false when the name matches no online player makes Bukkit show
						// the command's usage text. A successful clear sends the sender no
						// confirmation.
						return target != null;
					}
					else
					{
						sender.sendMessage(getMessage(messages, "PREFIX", (Player)sender, getCurrentChat((Player) sender)) + ChatColor.RED + "Usage: /ClearChat Player <Player Name>");
					}
				}
			}
			else
			{
				sender.sendMessage(ChatColor.GOLD + "ClearChat commands:");
				sender.sendMessage(ChatColor.AQUA + "/ClearChat Global");
				sender.sendMessage(ChatColor.AQUA + "/ClearChat World");
				sender.sendMessage(ChatColor.AQUA + "/ClearChat Player");
			}
			
		}
		// Branches that fall through, such as a failed permission check, also return false and
		// trigger Bukkit's usage message.
		return false;
	}
	public static void disabled()
	{
		// Spacer lines go to standard output rather than through the logger.
		print("                                            ");
		log("=== CustomChats ===");
		log("CustomChats 1.0 for MC 1.8 disabled");
		log("Thank you for using my plugin ~ExampleAuthor");
		log("===================");
		print("                                            ");
	}
	public static void log(String message)
	{
		Logger logger = Bukkit.getLogger();
		logger.info(message);
	}
	public static void print(String message)
	{
		System.out.println(message);
	}
	public static Plugin getPlugin()
	{
		return Bukkit.getPluginManager().getPlugin("ChatPlus");
	}
	/**
	 * Returns the text after the first colon of the first entry containing the player's UUID; for
	 * example, "uuid:staff" gives "staff", and a name such as "a:b" comes back as "a". Returns
	 * null when there is no entry. getChats() reloads the file twice per iteration.
	 */
	public static String getCurrentChat(Player p)
	{
		for(int i = 0; i < getChats().getList("Chats").size(); i++)
		{
			String istr = getChats().getList("Chats").get(i).toString();
			if(istr.contains(p.getUniqueId().toString()))
			{
				String[] data = istr.split(":");
				return data[1];
			}
		}
		return null;
	}
	/**
	 * Uses the same substring scan as getCurrentChat, but reports only whether any entry exists.
	 */
	public static boolean isInChat(Player p)
	{
		for(int i = 0; i < getChats().getList("Chats").size(); i++)
		{
			String istr = getChats().getList("Chats").get(i).toString();
			if(istr.contains(p.getUniqueId().toString()))
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * Loads a fresh configuration on each call, so a membership change saved by onCommand is
	 * visible to the next lookup.
	 */
	public static FileConfiguration getChats()
	{
		File chat = new File(getPlugin().getDataFolder(), "chats.yml");
		FileConfiguration chats = YamlConfiguration.loadConfiguration(chat);
		return chats;
	}
	public static File getChat()
	{
		File chat = new File(getPlugin().getDataFolder(), "chats.yml");
		return chat;
	}
	public static void registerPermission(String permission)
	{
		Bukkit.getPluginManager().addPermission(new Permission(permission));
	}
	public static void registerPermissions()
	{
		registerPermission("Chat+.Join");
		registerPermission("Chat+.Default");
		registerPermission("CustomChats.Help");
		registerPermission("Chat+.ClearChat");
	}
	private static void setMessage(FileConfiguration Messages, String name, String value)
	{
		if(!Messages.contains(name))
		{
			Messages.set(name, value);
		}
	}
	/**
	 * The regex-based replaceAll calls fill the fixed placeholders, while the current chat goes
	 * through literal replace and String.valueOf, so a null chat prints as "null". For a missing
	 * key, the method logs an error to the console and returns null.
	 */
	public static String getMessage(FileConfiguration Messages, String message, Player player, String currentchat)
	{
		if(Messages.contains(message))
		{
			String text = Messages.getString(message).replaceAll("%servername%", Bukkit.getServer().getServerName())
					.replaceAll("%version%", Bukkit.getVersion())
					.replaceAll("%plugin-name%", "Chat+")
					.replaceAll("%plugin-author%", "ExampleAuthor")
					.replace("%currentchat%", String.valueOf(currentchat))
					.replaceAll("%player%", player.getName());
			return ChatColor.translateAlternateColorCodes('&', text);
		}
		else
		{
			Error("Was trying to get a non existing message from the messages.yml " + message);
		}
		return null;
	}
	/**
	 * Writes to the console sender with a "[Chat+]" tag, so the red colour code is applied.
	 */
	public static void Error(String error)
	{
		Bukkit.getConsoleSender().sendMessage("[Chat+] " + ChatColor.RED + error);
	}
	public static void registerListeners()
	{
		Bukkit.getPluginManager().registerEvents(new ChatListener(), getPlugin());
		Bukkit.getPluginManager().registerEvents(new UpdateChecker(), getPlugin());
		Bukkit.getPluginManager().registerEvents(new PlayerListeners(), getPlugin());
	}
}
