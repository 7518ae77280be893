/*
 * Built in one of two forms: a table named by catalog, schema and table, or an expression with an
 * optional join and partition; the fields of the other form stay null. clause is public, starts at
 * ClauseType.NONE and can be reassigned directly.
 */
package MireLia;

// One entry of a FROM list or a select list: a table or an expression, chained by joins.
class RewriteContext {
	public ClauseType clause = ClauseType.NONE;
	private String catalog;
	private String schema;
	private String table;
	private SqlExpression expression;
	private JoinClause join;
	private NodeList partition;

	/**
	 * SelectStatement uses this form for a TableRelation.
	 */
	public RewriteContext(String catalog, String schema, String table) {
		this.catalog = catalog;
		this.schema = schema;
		this.table = table;
	}

	public RewriteContext(SqlExpression expression, JoinClause join, NodeList partition) {
		this.expression = expression;
		this.join = join;
		this.partition = partition;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getTable() {
		return table;
	}

	public SqlExpression getExpression() {
		return expression;
	}

	public JoinClause getJoin() {
		return join;
	}

	public void setJoin(JoinClause join) {
		this.join = join;
	}

	public boolean isJoin() {
		// Only an expression entry built with a join, or one given a join through setJoin, reports
		// true.
		return join != null;
	}

	public NodeList getPartition() {
		return partition;
	}
}
