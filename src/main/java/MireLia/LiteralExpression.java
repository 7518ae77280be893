/*
 * Wraps one Literal; its name is String.valueOf of the value, so a null value is named "null", and
 * value() returns the same literal each time.
 */
package MireLia;

class LiteralExpression extends Node {
	private final Literal literal;

	public LiteralExpression(Literal literal) {
		this.literal = literal;
	}

	public LiteralExpression(DataType type, Object value) {
		this(new Literal(type, value, null, null));
	}

	@Override
	public String getName() {
		return String.valueOf(literal.value);
	}

	@Override
	public Literal value() {
		return literal;
	}
}
