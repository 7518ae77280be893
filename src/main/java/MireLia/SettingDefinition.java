/*
 * Describes one setting as four immutable strings, its name, type, default value and description,
 * all fixed by the package-private constructor.
 */
package MireLia;

class SettingDefinition {
	public final String name;
	public final String type;
	public final String defaultValue;
	public final String description;

	SettingDefinition(String name, String type, String defaultValue, String description) {
		this.name = name;
		this.type = type;
		this.defaultValue = defaultValue;
		this.description = description;
	}
}
