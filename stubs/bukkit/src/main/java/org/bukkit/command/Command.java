// Stand-in for Bukkit's Command, not the real one: the plug-ins only receive it.
package org.bukkit.command;

public class Command {
}
