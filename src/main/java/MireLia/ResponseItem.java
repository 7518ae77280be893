/*
 * Stores values per key in a LinkedHashMap, so keys come back in the order first added; both
 * lookups scan every key.
 */
package MireLia;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Named values of one response item; a key may hold several values, kept in the order added.
 */
class ResponseItem {
	private final Map<String, Vector> values = new LinkedHashMap<>();

	public void add(String key, String value) {
		// Keys are case-sensitive here, so "Title" and "title" get separate lists.
		values.computeIfAbsent(key, k -> new Vector()).add(value);
	}

	// A null prefix gives every key.
	public Vector getKeys(String prefix, boolean ignoreCase) {
		Vector keys = new Vector();
		for (String key : values.keySet()) {
			// regionMatches fails when the prefix is longer than the key, and an empty prefix
			// matches every key.
			if (prefix == null || key.regionMatches(ignoreCase, 0, prefix, 0, prefix.length())) {
				keys.add(key);
			}
		}
		return keys;
	}

	// Null when the key is absent.
	public Vector getValues(String key, boolean ignoreCase) {
		// The first key, in insertion order, that StringUtil.matches accepts wins, and its live
		// list is returned.
		for (Map.Entry<String, Vector> entry : values.entrySet()) {
			if (StringUtil.matches(entry.getKey(), key, ignoreCase)) {
				return entry.getValue();
			}
		}
		return null;
	}
}
