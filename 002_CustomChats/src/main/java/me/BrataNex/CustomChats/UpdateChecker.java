package me.BrataNex.CustomChats;

import org.bukkit.event.Listener;

/**
 * Registered as a listener on enable; it checks nothing remote.
 */
public class UpdateChecker implements Listener
{
}
