/*
 * An immutable pair of a prefix string and a label string.
 */
package MireLia;

class ColumnDefinition {
	final String prefix;
	final String label;

	ColumnDefinition(String prefix, String label) {
		this.prefix = prefix;
		this.label = label;
	}
}
