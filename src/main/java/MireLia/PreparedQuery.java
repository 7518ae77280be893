/*
 * Holds the connection, statement node and parameter array handed in. SessionContext.prepare
 * builds it, QueryExecutor renders its statement and runs it on its connection, and executeSliced
 * may pass its parameters on.
 */
package MireLia;

// A statement bound to the connection it runs on and to its parameter values.
class PreparedQuery {
	private final Connection dataSource;
	private final ClauseNode statement;
	private final Object[] parameters;

	public PreparedQuery(Connection dataSource, ClauseNode statement, Object[] parameters) {
		this.dataSource = dataSource;
		this.statement = statement;
		// The array is stored as given, so later changes to it show here.
		this.parameters = parameters;
	}

	public Connection getDataSource() {
		return dataSource;
	}

	public ClauseNode getStatement() {
		return statement;
	}

	public Object[] getParameters() {
		return parameters;
	}
}
