/*
 * Wraps a SqlExpression in the parse tree, keeping the alias in the inherited text field and the
 * operand unchanged for getOperand.
 */
package MireLia;

// An expression with an alias; the alias is its text.
class AliasedExpression extends SqlExpression {
	private final SqlExpression operand;

	public AliasedExpression(SqlExpression operand, String alias) {
		this.operand = operand;
		this.text = alias;
	}

	public SqlExpression getOperand() {
		return operand;
	}
}
