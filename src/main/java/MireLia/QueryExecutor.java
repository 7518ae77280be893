package MireLia;

// Runs a prepared statement on its connection through the Presto path. Presto reports no keys: the
// result's columns that the session's KeyColumns setting names are marked as keys, and when that
// setting names none of them the statement fails on a KeyNotFoundException.
class QueryExecutor {
	private final SessionContext session;

	public QueryExecutor(SessionContext session) {
		this.session = session;
	}

	// The rendered SQL carries its values as literals, so params has nothing left to bind; pushCount
	// caps the rows kept.
	public ResultSetLike execute(PreparedQuery query, Object[] params, int pushCount) throws Exception {
		String sql = ((SqlDialect) QueryBuilder.forDialect("presto")).render(query.getStatement());
		ResultSetLike result = new StatementFactory().create(query.getDataSource(), pushCount, sql).execute(null);
		ConnectionMetadata metadata = session.getMetadata();
		// The statement hands out its own column array, so the marks stay with the result.
		ResultValue[] columns = result.getColumns();
		boolean keyed = false;
		for (int i = 0; i < columns.length; i++) {
			ResultValue c = columns[i];
			if (metadata.isKey(c.getName())) {
				columns[i] = new DefaultResultValue(null, c.catalog(), c.schema(), c.tableName(), c.tableName(), c.columnName(),
						c.columnLabel(), c.dataType(), c.radix(), c.size(), c.precision(), c.scale(), c.nullability(), c.remarks(),
						c.defaultValue(), c.sqlDataType(), c.sqlDatetimeSub(), c.charOctetLength(), c.ordinalPosition(),
						c.typeName(), true, null);
				keyed = true;
			}
		}
		if (metadata.hasKeys() && !keyed) {
			String message = Messages.get("The result has no key column: ") + sql;
			throw new DriverException("QueryExecutor", message, new KeyNotFoundException(message));
		}
		return result;
	}
}
