/*
 * Drives the Chat+ build (target/ChatPlus.jar, data under plugins/ChatPlus) the same way. join
 * lazily starts one server and loads the jar, and the tests check messages, console lines and the
 * YAML files re-read from disk. edit rewrites one key in a data file between steps. This shows the
 * plug-in picks up messages.yml and chats.yml changes at each chat without a restart.
 */
package me.BrataNex.CustomChats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job of Chat+, with the jar as built loaded by the stand-in server.
 */
public class ChatPlusTest
{
	private static final String USAGE = "/CustomChats";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;

	private void start() throws Exception
	{
		server.pluginManager.load(new File("target/ChatPlus.jar"));
	}
	private Player join(String name, String world, String... nodes) throws Exception
	{
		if(server == null)
		{
			server = new Server(folder.getRoot());
			start();
		}
		Player player = server.join(name, world);
		for(String node : nodes)
		{
			player.grant(node);
		}
		return player;
	}
	private File file(String name)
	{
		return new File(folder.getRoot(), "plugins/ChatPlus/" + name);
	}
	/**
	 * Loads, sets and saves one flat key; the stub configuration has no sections, so key must be a
	 * top-level name.
	 */
	private void edit(String name, String key, Object value) throws Exception
	{
		FileConfiguration config = YamlConfiguration.loadConfiguration(file(name));
		config.set(key, value);
		config.save(file(name));
	}
	/**
	 * Same "uuid:chat" layout: substring(37) drops the 36-character UUID and its colon.
	 */
	private String chatOf(Player player)
	{
		for(Object entry : YamlConfiguration.loadConfiguration(file("chats.yml")).getList("Chats"))
		{
			if(entry.toString().startsWith(player.getUniqueId() + ":"))
			{
				return entry.toString().substring(37);
			}
		}
		return null;
	}
	private static String last(Player player)
	{
		return player.messages.get(player.messages.size() - 1);
	}
	/** The last two messages: a reply, then the usage line the server adds when the command answers false. */
	private static List<String> lastTwo(Player player)
	{
		return player.messages.subList(player.messages.size() - 2, player.messages.size());
	}

	@Test
	public void enableMakesFilesRegistersAndKeepsEditedMessages() throws Exception
	{
		server = new Server(folder.getRoot());
		Player alice = server.join("Alice", "world");
		start();
		assertEquals(3, YamlConfiguration.loadConfiguration(file("chats.yml")).getList("Chats").size());
		assertEquals("default", chatOf(alice));
		FileConfiguration messages = YamlConfiguration.loadConfiguration(file("messages.yml"));
		assertEquals("&1[&6Chat+&1]", messages.getString("PREFIX"));
		assertEquals("&1[&6%currentchat%&1]&r", messages.getString("CHAT_FORMAT"));
		List<String> listeners = new ArrayList<String>();
		for(Listener listener : server.pluginManager.listeners)
		{
			listeners.add(listener.getClass().getSimpleName());
		}
		assertEquals(Arrays.asList("ChatListener", "UpdateChecker", "PlayerListeners"), listeners);
		assertEquals(Arrays.asList("Chat+.Join", "Chat+.Default", "CustomChats.Help", "Chat+.ClearChat"), new ArrayList<String>(server.pluginManager.permissions.keySet()));
		assertTrue(server.console.contains("[INFO] Chat+ Enabled!"));
		server.stop();
		// Stopping logs the CustomChats disable line, while enable logged the Chat+ one.
		assertTrue(server.console.contains("[INFO] CustomChats 1.0 for MC 1.8 disabled"));

		// The edited PREFIX survives the restart while CHAT_FORMAT keeps its default, so enable
		// fills in absent keys rather than rewriting the file with defaults.
		edit("messages.yml", "PREFIX", "&4[Mine]");
		server = new Server(folder.getRoot());
		start();
		messages = YamlConfiguration.loadConfiguration(file("messages.yml"));
		assertEquals("&4[Mine]", messages.getString("PREFIX"));
		assertEquals("&1[&6%currentchat%&1]&r", messages.getString("CHAT_FORMAT"));
	}
	@Test
	public void joiningOrQuittingPutsThePlayerBackInDefault() throws Exception
	{
		Player alice = join("Alice", "world", "Chat+.Join");
		assertEquals("default", chatOf(alice));
		alice.chat("/CustomChats Join red");
		server.quit(alice);
		assertEquals("default", chatOf(alice));
	}
	@Test
	public void commandsCheckTheNodesThatChatPlusRegisters() throws Exception
	{
		Player alice = join("Alice", "world", "Chat+.Join");
		alice.chat("/CustomChats Join red");
		assertEquals(Arrays.asList("§aJoined the chat default!", "§aJoined the chat red!"), alice.messages);
		assertEquals("red", chatOf(alice));
		alice.chat("/CustomChats Join");
		// The usage reply for a missing name is the last line, so this path answers true.
		assertEquals("§cUsage: /CustomChats Join <ChatName>", last(alice));
		alice.chat("/CustomChats Default");
		assertEquals(Arrays.asList("§cNo permissions!", USAGE), lastTwo(alice));
		alice.grant("Chat+.Default");
		alice.chat("/CustomChats Default");
		assertEquals("§aJoined the chat default!", last(alice));
		assertEquals("default", chatOf(alice));
		alice.chat("/CustomChats Help");
		assertEquals(Arrays.asList("§cNo permissions!", USAGE), lastTwo(alice));
		alice.grant("CustomChats.Help");
		alice.chat("/CustomChats Help");
		// Help's last listed line is followed by the default usage line, so Help answers false.
		assertEquals(Arrays.asList("§b/CustomChats Help", USAGE), lastTwo(alice));

		Player bob = join("Bob", "world");
		bob.chat("/CustomChats Join red");
		assertEquals(Arrays.asList("§cNo permissions!", USAGE), lastTwo(bob));
		assertEquals("default", chatOf(bob));
	}
	@Test
	public void chatUsesChatFormatAndReachesOnlyThatChat() throws Exception
	{
		Player alice = join("Alice", "world", "Chat+.Join");
		Player bob = join("Bob", "world", "Chat+.Join");
		Player carol = join("Carol", "world");
		alice.chat("/CustomChats Join red");
		bob.chat("/CustomChats Join Red");
		carol.messages.clear();
		alice.chat("hello");
		// Bob joined "Red" but still hears Alice's chat, tagged with her spelling "red".
		assertEquals("§1[§6red§1]§rAlice hello", last(bob));
		edit("messages.yml", "CHAT_FORMAT", "&2[%currentchat%/%player%]&r ");
		bob.chat("hi");
		// The edited format applies at once. %currentchat% becomes the sender's chat as typed,
		// %player% his name, and &2 and &r become §2 and §r; the name and text follow. Alice gets
		// the line because names match ignoring case.
		assertEquals("§2[Red/Bob]§r Bob hi", last(alice));
		assertEquals("§2[Red/Bob]§r Bob hi", last(bob));
		alice.chat("/CustomChats Join pay$\\");
		alice.chat("cash");
		// A chat named pay$\ comes through literally, $ and backslash included.
		assertEquals("§2[pay$\\/Alice]§r Alice cash", last(alice));
		assertTrue(carol.messages.isEmpty());
		carol.chat("all");
		assertEquals("<Carol> all", last(alice));

		edit("chats.yml", "Chats", Collections.emptyList());
		carol.chat("lost");
		// With Chats emptied, Carol has no entry and her line reaches nobody, not even herself:
		// both last lines are still "all".
		assertEquals("<Carol> all", last(alice));
		assertEquals("<Carol> all", last(carol));
	}
	@Test
	public void clearChatClearsEveryoneTheWorldOrOnePlayer() throws Exception
	{
		Player alice = join("Alice", "world", "Chat+.ClearChat");
		Player bob = join("Bob", "world");
		Player carol = join("Carol", "nether");
		alice.chat("/ClearChat World");
		assertEquals("§1[§6Chat+§1]§6Chat Cleared!", last(alice));
		// World sends 64 blank lines to each player in the sender's world, Alice included, then
		// the prefixed confirmation; Carol in nether gets none.
		assertEquals(64, Collections.frequency(alice.messages, " "));
		assertEquals(64, Collections.frequency(bob.messages, " "));
		assertEquals(0, Collections.frequency(carol.messages, " "));
		alice.chat("/ClearChat Global");
		// Global adds 64 more to everyone: Bob reaches 128, and Carol gets her first 64.
		assertEquals(128, Collections.frequency(bob.messages, " "));
		assertEquals(64, Collections.frequency(carol.messages, " "));
		alice.chat("/ClearChat Player carol");
		assertEquals(128, Collections.frequency(carol.messages, " "));
		assertEquals("§1[§6Chat+§1]§6Chat Cleared!", last(alice));
	}
	@Test
	public void clearChatListsUsageAndRefuses() throws Exception
	{
		Player alice = join("Alice", "world", "Chat+.ClearChat");
		alice.chat("/ClearChat");
		// Index 0 is the join greeting; the four ClearChat lines follow it.
		assertEquals(Arrays.asList("§6ClearChat commands:", "§b/ClearChat Global", "§b/ClearChat World", "§b/ClearChat Player"), alice.messages.subList(1, 5));
		alice.chat("/ClearChat Player");
		// A missing player name gets the prefixed usage and then the default usage line, so this
		// path answers false.
		assertEquals(Arrays.asList("§1[§6Chat+§1]§cUsage: /ClearChat Player <Player Name>", "/ClearChat"), lastTwo(alice));
		Player bob = join("Bob", "world");
		bob.chat("/ClearChat Global");
		assertEquals("§cNo permissions!", last(bob));
		assertEquals(0, Collections.frequency(alice.messages, " "));
		server.read("/ClearChat Global");
		// From the console, Global is refused because the console is not a player.
		assertEquals("§cYou need to be a player!", server.console.get(server.console.size() - 1));
	}
	@Test
	public void missingMessageIsReportedToTheConsole() throws Exception
	{
		Player alice = join("Alice", "world", "Chat+.Join");
		alice.chat("/CustomChats Join red");
		Files.write(file("messages.yml").toPath(), "PREFIX: '&1[&6Chat+&1]'\n".getBytes("UTF-8"));
		alice.chat("hello");
		// The line carries no level tag, so the report came through the console sender rather than
		// the logger, naming the missing key.
		assertTrue(server.console.contains("[Chat+] §cWas trying to get a non existing message from the messages.yml CHAT_FORMAT"));
	}
}
