package MireLia;

import java.util.HashMap;
import java.util.Map;

// The session over one Connection: its settings, variables and the statements it prepares and runs.
class SessionContext extends EvalContext implements Context {
	private final Connection connection;
	private final Map<String, Object> variables;

	public SessionContext(Connection connection, SettingsBag config, Map<String, Object> variables) {
		super(config != null ? config : connection.getSettings());
		this.connection = connection;
		this.variables = variables != null ? variables : new HashMap<String, Object>();
	}

	public Connection getConnection() {
		return connection;
	}

	public Map<String, Object> getVariables() {
		return variables;
	}
}
