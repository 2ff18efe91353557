// Stand-in for Bukkit's plug-in manager, not the real one: loads a plug-in from its jar (or class folder),
// keeps its commands, listeners and permission nodes, and hands events to the listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	public final List<Listener> listeners = new ArrayList<Listener>();
	public final Map<String, Permission> permissions = new LinkedHashMap<String, Permission>();
	/** Each plug-in by the lower-cased commands its plugin.yml declares. */
	public final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
	private final File folder;

	public PluginManager(File folder) {
		this.folder = folder;
	}
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}
	public void addPermission(Permission permission) {
		permissions.put(permission.getName(), permission);
	}
	/** Calls every @EventHandler method whose one parameter is the event's own class. */
	public void callEvent(Object event) {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
						&& method.getParameterTypes()[0] == event.getClass()) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}
	/** Reads plugin.yml (name, main, commands), creates the main class, registers it under its name, then enables it. */
	@SuppressWarnings("unchecked")
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.setDataFolder(new File(folder, name));
		plugins.put(name, plugin);
		if (description.get("commands") != null) {
			for (Object command : ((Map<Object, Object>) description.get("commands")).keySet()) {
				commands.put(command.toString().toLowerCase(), plugin);
			}
		}
		plugin.onEnable();
	}
	public void disable() {
		for (JavaPlugin plugin : plugins.values()) {
			plugin.onDisable();
		}
	}
}
