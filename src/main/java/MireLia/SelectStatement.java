/*
 * Holds the parts of a parsed SELECT. It fills the inherited items list and, for a table source,
 * the inherited from entry; condition and having can be replaced after parsing.
 */
package MireLia;

import java.util.List;

// SELECT items (its items) FROM relation WHERE condition HAVING having.
class SelectStatement extends StatementNode {
	private final SqlRelation relation;
	private SqlExpression condition;
	private Expression having;

	public SelectStatement(SqlRelation relation, SqlExpression condition, Expression having, SqlNode... items) {
		// No source node is passed up.
		super(null);
		this.relation = relation;
		this.condition = condition;
		this.having = having;
		// List.of rejects null elements, so a null item throws NullPointerException.
		this.items.addAll(List.of(items));
		// Other kinds of relation leave from as StatementNode set it.
		if (relation instanceof TableRelation) {
			TableRelation table = (TableRelation) relation;
			from = new RewriteContext(table.getCatalog(), table.getSchema(), table.getName());
		}
	}

	public SqlRelation getRelation() {
		return relation;
	}

	public SqlExpression getCondition() {
		return condition;
	}

	public void setCondition(SqlExpression condition) {
		this.condition = condition;
	}

	public Expression getHaving() {
		return having;
	}

	public void setHaving(Expression having) {
		this.having = having;
	}
}
