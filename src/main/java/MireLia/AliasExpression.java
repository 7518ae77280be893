/*
 * value delegates on every call, so the alias never caches or changes the operand's result, while
 * getName reports the alias instead of any name the operand has.
 */
package MireLia;

// An expression under an alias; it has the value of its operand.
class AliasExpression extends Node {
	private final String alias;
	private final Expression operand;

	public AliasExpression(String alias, Expression operand) {
		this.alias = alias;
		this.operand = operand;
	}

	@Override
	public String getName() {
		return alias;
	}

	@Override
	public Literal value() {
		return operand.value();
	}
}
