/*
 * Holds either raw SQL or a parsed statement, never both: each constructor sets one and leaves the
 * other null.
 */
package MireLia;

// What a request runs: raw SQL text, or a parsed statement rendered to SQL, whose clause is the
// statement itself when it is a SELECT.
class QueryPlan {
	private final String sql;
	private final StatementNode body;
	private final boolean streaming;

	public QueryPlan(String sql) {
		this.sql = sql;
		this.body = null;
		// A raw-SQL plan is never streaming.
		this.streaming = false;
	}

	public QueryPlan(StatementNode body, boolean streaming) {
		this.sql = null;
		this.body = body;
		this.streaming = streaming;
	}

	public String getSql() {
		return sql;
	}

	public StatementNode getBody() {
		return body;
	}

	public ClauseNode getClause() {
		// Only a SelectStatement body counts; raw-SQL plans and other statements give null, so
		// getType reports OTHER for them.
		return body instanceof SelectStatement ? body : null;
	}

	public StatementType getType() {
		return getClause() != null ? StatementType.SELECT : StatementType.OTHER;
	}

	public boolean isStreaming() {
		return streaming;
	}
}
