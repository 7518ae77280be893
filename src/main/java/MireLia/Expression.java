/*
 * Base for named expressions: its text falls back to the name when no text is set, and by default
 * it has no table, is not an aggregate and has an all-null literal.
 */
package MireLia;

abstract class Expression extends SqlExpression {

	public abstract String getName();

	public String text() {
		return getExpressionText();
	}

	public String getExpressionText() {
		return text != null ? text : getName();
	}

	public String getTable() {
		return null;
	}

	public boolean isAggregate() {
		return false;
	}

	public Literal value() {
		return new Literal(null, null, null, null);
	}
}
