/*
 * Keeps one inner expression, fixed at construction.
 */
package MireLia;

// An expression inside parentheses.
class WrappedExpression extends SqlExpression {
	private final SqlExpression operand;

	public WrappedExpression(SqlExpression operand) {
		this.operand = operand;
	}

	public SqlExpression getOperand() {
		return operand;
	}
}
