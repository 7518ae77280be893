/*
 * Always named "EXISTS", it holds its statement node, and ExpressionRewriter walks that statement
 * as a nested query.
 */
package MireLia;

// A metadata subquery: true when its statement returns a row.
class MetadataCall extends Node {
	private final StatementNode clause;

	public MetadataCall(StatementNode clause) {
		this.clause = clause;
	}

	@Override
	public String getName() {
		return "EXISTS";
	}

	public StatementNode getClause() {
		return clause;
	}
}
