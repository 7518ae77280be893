/*
 * Keeps a fixed table of connection settings, filled once when the class loads, each with its
 * display name, type, default text and description. Both add and find lower-case the name, so
 * lookups ignore case and a later add of the same name in any case replaces the earlier entry.
 * Password and secret names from DriverConfig are added after the fixed ones, so one of them that
 * reuses a fixed name replaces that entry.
 */
package MireLia;

import java.util.HashMap;
import java.util.Map;

class SettingRegistry {
	/**
	 * Keyed by the lower-cased name, while each definition is built from the name as written.
	 */
	private static final Map<String, SettingDefinition> settings = new HashMap<String, SettingDefinition>();

	static {
		add("Server", "string", null, "The URL of the Presto server.");
		add("User", "string", null, "The user sent to Presto with each statement.");
		add("Catalog", "string", null, "The default catalog.");
		add("Schema", "string", null, "The default schema.");
		add("QueryPassThrough", "bool", "false", "Passes statements such as CREATE and DROP TABLE to Presto.");
		add("SortColumns", "bool", "true", "Lists the columns of a table sorted by name.");
		add("UseFIPSCompliantAPI", "bool", "false", "Uses only FIPS-compliant cryptography.");
		add("AppendZeroSuffixToDecimal", "bool", "true", "Writes a whole decimal with a .0 suffix.");
		add("UseRSBTime", "bool", "false", "Casts to TIME give a time rather than a date-time.");
		add("ThrowsKeyNotFound", "bool", "false", "Raises an error when a sliced statement's result has no key column.");
		add("KeyColumns", "string", null, "The key columns of the tables, separated by commas.");
		add("MaxSlices", "int", null, "The most statements one slice of a sliced result set runs.");
		add("SliceAsync", "bool", "false", "Runs the statements of a slice each on its own thread.");
		for (String name : DriverConfig.getPasswordProperties())
			add(name, "password", null, "A password.");
		for (String name : DriverConfig.getSecretProperties())
			add(name, "secret", null, "A secret value.");
	}

	private static void add(String name, String type, String defaultValue, String description) {
		settings.put(name.toLowerCase(), new SettingDefinition(name, type, defaultValue, description));
	}

	public static SettingDefinition find(String name) {
		// Returns null for a name that was never added.
		return settings.get(name.toLowerCase());
	}
}
