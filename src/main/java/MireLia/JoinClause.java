/*
 * Pairs a condition node with the next RewriteContext; both are fixed at construction.
 */
package MireLia;

class JoinClause {
	private final SqlNode condition;
	private final RewriteContext next;

	public JoinClause(SqlNode condition, RewriteContext next) {
		this.condition = condition;
		this.next = next;
	}

	public SqlNode getCondition() {
		return condition;
	}

	public RewriteContext getNext() {
		return next;
	}
}
