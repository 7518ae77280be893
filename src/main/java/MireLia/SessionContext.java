/*
 * Ties evaluation to one Connection: settings and variables come from the arguments or, when those
 * are null, from the connection. prepare wraps a parsed statement and its parameters in a
 * PreparedQuery. execute and executeSliced hand that query to a new QueryExecutor, which reads
 * getMetadata for its key check.
 */
package MireLia;

import java.util.Map;

// The session over one Connection: its settings, variables and the statements it prepares and runs.
class SessionContext extends EvalContext implements Context {
	private final Connection connection;
	private final Map<String, Object> variables;

	public SessionContext(Connection connection, SettingsBag config, Map<String, Object> variables) {
		// A null config falls back to the connection's settings, and null variables fall back the
		// same way below.
		super(config != null ? config : connection.getSettings());
		this.connection = connection;
		this.variables = variables != null ? variables : connection.getVariables();
	}

	public Connection getConnection() {
		return connection;
	}

	public Map<String, Object> getVariables() {
		return variables;
	}

	// Slicing is set up only when MaxSlices is set.
	public SliceSettings getSliceSettings() {
		return getSettings().get("MaxSlices") == null ? null : new SliceSettings(getSettings());
	}

	public ConnectionMetadata getMetadata() {
		// Built afresh on each call from the connection and the current settings.
		return new ConnectionMetadata(connection, getSettings());
	}

	public PreparedQuery prepare(Connection dataSource, ParsedQuery parsed, Object state, Object[] params) {
		return new PreparedQuery(dataSource, parsed.getStatement(), params);
	}

	public ResultSetLike execute(PreparedQuery query, Object[] params, int pushCount) throws Exception {
		return new QueryExecutor(this).execute(query, params, pushCount);
	}

	public ResultSetLike executeSliced(PreparedQuery query, int pushCount, boolean pushParams) throws Exception {
		// Passes the stored parameters only when pushParams is true, else null.
		return execute(query, pushParams ? query.getParameters() : null, pushCount);
	}
}
