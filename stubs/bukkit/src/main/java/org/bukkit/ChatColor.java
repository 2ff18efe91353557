// Stand-in for Bukkit's ChatColor, not the real one: the colours the plug-ins use, as "§" and a code.
package org.bukkit;

public enum ChatColor {
	DARK_BLUE('1'), GOLD('6'), GREEN('a'), AQUA('b'), RED('c'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}
	@Override
	public String toString() {
		return "§" + code;
	}
	/** Turns each altColorChar that is followed by a colour or format code into "§". */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orA-FK-OR])", "§$1");
	}
}
