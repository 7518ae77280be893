/*
 * Column node read by ColumnsSource and ClauseNode: getTable reads through the bound context, and
 * operand stays null for a plain column.
 */
package MireLia;

// A column: its name, an optional alias and operand, and the context (table) it is bound to.
class ColumnExpression extends Node {
	private final RewriteContext context;
	private final String alias;
	private final String name;
	private final Expression operand;

	public ColumnExpression(String alias, String name, Expression operand) {
		// Without a context, getTable returns null, and ColumnsSource then falls back to the FROM
		// table.
		this(null, alias, name, operand);
	}

	public ColumnExpression(RewriteContext context, String alias, String name, Expression operand) {
		this.context = context;
		this.alias = alias;
		this.name = name;
		this.operand = operand;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getTable() {
		return context == null ? null : context.getTable();
	}

	public RewriteContext getContext() {
		return context;
	}

	public String getAlias() {
		return alias;
	}

	public boolean hasAlias() {
		// An alias set to an empty string still counts as present.
		return alias != null;
	}

	public Expression operand() {
		return operand;
	}
}
