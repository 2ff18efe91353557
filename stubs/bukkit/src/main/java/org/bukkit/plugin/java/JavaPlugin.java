// Stand-in for Bukkit's JavaPlugin, not the real one: the main class of a plug-in, started and stopped by the host.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private File dataFolder;

	public void onEnable() {
	}
	public void onDisable() {
	}
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
	public File getDataFolder() {
		return dataFolder;
	}
	/** Set by the host before onEnable. */
	public final void setDataFolder(File dataFolder) {
		this.dataFolder = dataFolder;
	}
}
