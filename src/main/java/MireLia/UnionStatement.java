/*
 * A statement node built from expressions, a filter node and RewriteContext sources; it passes
 * null to ClauseNode, so it has no source node.
 */
package MireLia;

import java.util.List;

class UnionStatement extends StatementNode {
	private final List<SqlExpression> expressions;
	private final SqlNode filter;
	private final List<RewriteContext> sources;

	public UnionStatement(List<SqlExpression> expressions, SqlNode filter, List<RewriteContext> sources) {
		super(null);
		this.expressions = expressions;
		this.filter = filter;
		this.sources = sources;
	}

	public List<SqlExpression> getExpressions() {
		return expressions;
	}

	public SqlNode getFilter() {
		return filter;
	}

	public List<RewriteContext> getSources() {
		return sources;
	}
}
