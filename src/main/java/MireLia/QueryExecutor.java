/*
 * Renders the statement in the Presto dialect and runs it as a StatementFactory statement on the
 * query's connection. It then checks the columns for a key before handing the result back;
 * SessionContext creates one executor per call.
 */
package MireLia;

// Runs a prepared statement on its connection through the Presto path. When the KeyColumns setting
// names none of the result's columns, the statement fails on a KeyNotFoundException.
class QueryExecutor {
	private final SessionContext session;

	public QueryExecutor(SessionContext session) {
		this.session = session;
	}

	// The rendered SQL carries its values as literals, so params has nothing left to bind; pushCount
	// caps the rows kept.
	public ResultSetLike execute(PreparedQuery query, Object[] params, int pushCount) throws Exception {
		// The cast holds because forDialect builds through create, which returns a SqlDialect.
		String sql = ((SqlDialect) QueryBuilder.forDialect("presto")).render(query.getStatement());
		// execute(null) passes no parameter values.
		ResultSetLike result = new StatementFactory().create(query.getDataSource(), pushCount, sql).execute(null);
		for (ResultValue column : result.getColumns())
			if (column.isKey())
				return result;
		// With no key column, the result is still returned unless the session's metadata reports
		// keys.
		if (session.getMetadata().hasKeys()) {
			String message = Messages.get("The result has no key column: ") + sql;
			throw new DriverException("QueryExecutor", message, new KeyNotFoundException(message));
		}
		return result;
	}
}
