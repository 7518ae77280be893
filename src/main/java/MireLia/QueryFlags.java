/*
 * Reads the schemaonly setting as a boolean, passing false as the default.
 */
package MireLia;

class QueryFlags {
	public static boolean isSchemaOnly(SettingsBag options) {
		return StringUtil.toBoolean(options.get("schemaonly"), false);
	}
}
