/*
 * Packs a connection and parameter values into one QueryContext, built once in the constructor and
 * handed out by getContext; RowBuffer's constructor takes such a context.
 */
package MireLia;

// The options of one query: the connection it runs on and its parameter values.
class QueryOptions {
	private final QueryContext context;

	public QueryOptions(Connection dataSource, Object[] parameters) {
		this.context = new QueryContext(dataSource, parameters);
	}

	public QueryContext getContext() {
		return context;
	}

	static class QueryContext {
		private final Connection dataSource;
		private final Object[] parameters;

		QueryContext(Connection dataSource, Object[] parameters) {
			this.dataSource = dataSource;
			// The array is stored as given, not copied.
			this.parameters = parameters;
		}

		public Connection getDataSource() {
			return dataSource;
		}

		public Object[] getParameters() {
			return parameters;
		}
	}
}
