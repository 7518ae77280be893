/*
 * Static helpers for script keys: splitting a key into a column definition, escaping text with a
 * chosen escape character, and parsing integers leniently.
 */
package MireLia;

class ScriptUtil {

	/**
	 * "rss:title" has the prefix "rss" and the label "title"; a key without ':' has no prefix. Keys
	 * holding '#' name parts of a value and are no columns, so they give null.
	 */
	static ColumnDefinition getColumnDefinition(String key) {
		if (key.indexOf('#') >= 0) {
			return null;
		}
		int colon = key.indexOf(':');
		// With no ':', colon is -1, so the label is the whole key; "a:b:c" gives prefix "a" and
		// label "b:c".
		return new ColumnDefinition(colon < 0 ? null : key.substring(0, colon), key.substring(colon + 1));
	}

	// Puts escapeChar before each special character and before escapeChar itself.
	static String escape(String value, char[] special, char escapeChar) {
		StringBuilder sb = new StringBuilder();
		for (char c : value.toCharArray()) {
			// With special {'\''} and escapeChar '\\', "it's" becomes "it\'s" and "a\b" becomes
			// "a\\b".
			if (c == escapeChar || new String(special).indexOf(c) >= 0) {
				sb.append(escapeChar);
			}
			sb.append(c);
		}
		return sb.toString();
	}

	// Text that is not a number gives 0.
	static int parseInt(String text) {
		try {
			// Surrounding blanks are allowed, and "99999999999" overflows int and gives 0; null
			// text throws NullPointerException, as only NumberFormatException is caught.
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
