/*
 * Drives the CustomChats plug-in end to end. join starts one server on a temporary folder and
 * loads target/CustomChats.jar on first use. The tests then send players' commands and chat
 * through that server, and check each player's messages, the console lines and chats.yml as
 * re-read from disk. Only the enable test builds the server itself, so that a player is already
 * online before the jar loads.
 */
package me.BrataNex.CustomChats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each job of CustomChats, with the jar as built loaded by the stand-in server.
 */
public class CustomChatsTest {
	private static final String USAGE = "/CustomChats";
	/**
	 * The four help lines, in order, printed by a bare or unknown subcommand and by Help.
	 */
	private static final List<String> COMMANDS = Arrays.asList("§6CustomChat command:", "§b/CustomChats Join <ChatName>", "§b/CustomChats Default", "§b/CustomChats Help");
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;

	private void start() throws Exception {
		server.pluginManager.load(new File("target/CustomChats.jar"));
	}
	/**
	 * Loads the plug-in on the first call only, so every player made here joins after enable;
	 * nodes are granted after the join.
	 */
	private Player join(String name, String... nodes) throws Exception {
		if (server == null) {
			server = new Server(folder.getRoot());
			start();
		}
		Player player = server.join(name, "world");
		for (String node : nodes) {
			player.grant(node);
		}
		return player;
	}
	private FileConfiguration chats() {
		return YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "plugins/CustomChats/chats.yml"));
	}
	/**
	 * Entries are "uuid:chat". A UUID's text is 36 characters, so substring(37) skips it and the
	 * colon, leaving e.g. "red". Returns null when the player has no entry.
	 */
	private String chatOf(Player player) {
		for (Object entry : chats().getList("Chats")) {
			if (entry.toString().startsWith(player.getUniqueId() + ":")) {
				return entry.toString().substring(37);
			}
		}
		return null;
	}
	private static String last(Player player) {
		return player.messages.get(player.messages.size() - 1);
	}
	/** The last two messages: a reply, then the usage line the server adds when the command answers false. */
	private static List<String> lastTwo(Player player) {
		return player.messages.subList(player.messages.size() - 2, player.messages.size());
	}

	@Test
	public void enableSeedsChatsOnceAndMovesOnlinePlayersToDefault() throws Exception {
		// Alice joins before start, so the enable step itself must put her in default.
		server = new Server(folder.getRoot());
		Player alice = server.join("Alice", "world");
		start();
		List<?> entries = chats().getList("Chats");
		assertTrue(chats().getBoolean("Doad") && chats().getBoolean("Ud"));
		assertEquals(3, entries.size());
		assertTrue(entries.get(0).toString().endsWith(":PleaseDontUseThisChat") && entries.get(1).toString().endsWith(":PleaseDontUseThisChat"));
		assertEquals("default", chatOf(alice));
		assertEquals(new HashSet<String>(Arrays.asList("CustomChats.Join", "CustomChats.Default", "CustomChats.Help")), server.pluginManager.permissions.keySet());
		assertTrue(server.console.contains("[INFO] CustomChats 1.0 for MC 1.8 enabled"));
		server.stop();
		assertTrue(server.console.contains("[INFO] CustomChats 1.0 for MC 1.8 disabled"));

		// Restarting on the same folder must leave the three entries unchanged, so enable does not
		// seed existing data again.
		server = new Server(folder.getRoot());
		start();
		assertEquals(entries, chats().getList("Chats"));
	}
	@Test
	public void joiningOrQuittingPutsThePlayerBackInDefault() throws Exception {
		Player alice = join("Alice", "CustomChats.Join");
		assertEquals("default", chatOf(alice));
		alice.chat("/CustomChats Join red");
		server.quit(alice);
		assertEquals("default", chatOf(alice));
	}
	@Test
	public void joinNeedsItsNodeAndAName() throws Exception {
		Player bob = join("Bob", "customchats.join");
		bob.chat("/CustomChats Join red");
		assertEquals(Arrays.asList("§aJoined the chat default!", "§aJoined the chat red!"), bob.messages);
		assertEquals("red", chatOf(bob));
		bob.chat("/CustomChats Join");
		assertEquals(Arrays.asList("§c Usage: /CustomChats Join <ChatName>", USAGE), lastTwo(bob));

		Player carol = join("Carol");
		carol.chat("/CustomChats Join red");
		assertEquals(Arrays.asList("§cNo permissions!", USAGE), lastTwo(carol));
		// A lower-case subcommand with extra words is still refused, and no usage line follows the
		// refusal, so this path answers true.
		carol.chat("/CustomChats join red a a a a a a a a a");
		assertEquals("§cNo permissions!", last(carol));
		assertEquals("default", chatOf(carol));
		// Two placeholders plus Bob and Carol make four, so joining a chat rewrites the player's
		// entry instead of adding one.
		assertEquals(4, chats().getList("Chats").size());
	}
	@Test
	public void defaultNeedsItsNode() throws Exception {
		Player alice = join("Alice", "CustomChats.Join");
		alice.chat("/CustomChats Join red");
		alice.chat("/CustomChats Default");
		assertEquals(Arrays.asList("§cNo permissions!", USAGE), lastTwo(alice));
		assertEquals("red", chatOf(alice));
		alice.grant("CustomChats.Default");
		alice.chat("/CustomChats Default");
		assertEquals("§aJoined the chat default!", last(alice));
		assertEquals("default", chatOf(alice));
	}
	@Test
	public void helpListsTheCommands() throws Exception {
		Player alice = join("Alice");
		alice.messages.clear();
		alice.chat("/CustomChats");
		// Neither needs a node. The two four-line ranges show that the bare command printed its
		// list with no usage line after it.
		alice.chat("/CustomChats Nonsense");
		assertEquals(COMMANDS, alice.messages.subList(0, 4));
		assertEquals(COMMANDS, alice.messages.subList(4, 8));
		alice.chat("/CustomChats Help");
		assertEquals(Arrays.asList("§cNo permissions!", USAGE), lastTwo(alice));
		alice.grant("CustomChats.Help");
		alice.messages.clear();
		alice.chat("/CustomChats Help");
		assertEquals(COMMANDS, alice.messages.subList(0, 4));
		// With the node, Help prints the list and then answers false, which adds the usage line.
		assertEquals(USAGE, last(alice));
		alice.chat("/CustomChats Help me");
		assertEquals(Arrays.asList("§c Usage: /CustomChats Help", USAGE), lastTwo(alice));
	}
	@Test
	public void chatInANamedChatReachesOnlyThatChatIgnoringCase() throws Exception {
		Player alice = join("Alice", "CustomChats.Join");
		Player bob = join("Bob", "CustomChats.Join");
		Player carol = join("Carol");
		alice.chat("/CustomChats Join red");
		// Upper-case RED lands Bob in Alice's chat, so chat names match ignoring case.
		bob.chat("/CustomChats Join RED");
		carol.messages.clear();
		alice.chat("hello");
		// The prefix shows the sender's chat as typed, and only that chat's members receive the
		// line.
		assertEquals("§1[§6red§1]§rAlice hello", last(alice));
		assertEquals("§1[§6red§1]§rAlice hello", last(bob));
		assertTrue(carol.messages.isEmpty());
		carol.chat("hi");
		assertEquals("<Carol> hi", last(alice));
		assertEquals("<Carol> hi", last(carol));
	}
	@Test
	public void consoleCommandResavesChatsWithoutReply() throws Exception {
		join("Alice");
		File chats = new File(folder.getRoot(), "plugins/CustomChats/chats.yml");
		chats.setLastModified(0);
		int lines = server.console.size();
		server.read("/CustomChats Default");
		// No console line appears, yet the zeroed timestamp moved, so the command saved chats.yml
		// again.
		assertEquals(lines, server.console.size());
		assertTrue(chats.lastModified() > 0);
	}
}
