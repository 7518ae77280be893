/*
 * Creates Statement objects, so callers need not construct them directly.
 */
package MireLia;

class StatementFactory {
	// maxRows of zero or less keeps every row.
	public Statement create(Connection connection, int maxRows, String sql) {
		return new Statement(connection, maxRows, sql);
	}
}
