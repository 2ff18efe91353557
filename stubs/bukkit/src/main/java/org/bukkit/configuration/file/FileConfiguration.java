// Stand-in for Bukkit's FileConfiguration, not the real one: flat keys only.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * getList throws ClassCastException on a non-list value; Bukkit returns null.
 */
public abstract class FileConfiguration {
	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public boolean contains(String path) {
		return values.containsKey(path);
	}
	public void set(String path, Object value) {
		values.put(path, value);
	}
	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}
	public List<?> getList(String path) {
		return (List<?>) values.get(path);
	}
	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}
	public abstract void save(File file) throws IOException;
}
