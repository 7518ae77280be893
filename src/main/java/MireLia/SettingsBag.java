/*
 * A case-insensitive map from setting names to their text values that keeps the order in which
 * names were first set; copy gives a separate bag, so a later set on either side does not reach
 * the other.
 */
package MireLia;

import java.util.LinkedHashMap;
import java.util.Map;

class SettingsBag {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	// Reads "Name=Value;Name=Value"; names match in any case, and a later name replaces an earlier one.
	public void parse(String text) {
		if (text == null)
			return;
		for (String part : text.split(";")) {
			int eq = part.indexOf('=');
			// eq > 0 skips parts with no '=' and parts that start with one, so "a=1;=2;b" stores
			// only a.
			if (eq > 0)
				set(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
		}
	}

	public String get(String name) {
		return values.get(name.toLowerCase());
	}

	public void set(String name, String value) {
		values.put(name.toLowerCase(), value);
	}

	public SettingsBag copy() {
		SettingsBag bag = new SettingsBag();
		bag.values.putAll(values);
		return bag;
	}
}
