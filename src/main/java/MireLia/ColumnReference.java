/*
 * Holds only a column name, kept in the inherited text field.
 */
package MireLia;

// A column reference of the SQL node tree; its text is the column name.
class ColumnReference extends SqlExpression {

	public ColumnReference(String name) {
		this.text = name;
	}
}
