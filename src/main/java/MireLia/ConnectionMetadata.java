/*
 * getColumns runs one JdbcColumnsQuery through a new Request and maps each returned row, field by
 * field, to a DefaultResultValue; key flags come from settings, not from the server.
 */
package MireLia;

import java.util.List;

// What a session knows of its connection: boolean settings and the columns of a table. Presto
// reports no keys, so a column is a key when the KeyColumns setting (names split by commas) names it.
class ConnectionMetadata {
	private final Connection connection;
	private final SettingsBag settings;

	public ConnectionMetadata(Connection connection, SettingsBag settings) {
		this.connection = connection;
		this.settings = settings;
	}

	public boolean getBoolean(String name, boolean defaultValue) {
		return StringUtil.toBoolean(settings.get(name), defaultValue);
	}

	public boolean hasKeys() {
		return !StringUtil.isEmpty(settings.get("KeyColumns"));
	}

	public boolean isKey(String column) {
		// Names are trimmed and compared without regard to case, so a setting of "id, Name" makes
		// both ID and name keys.
		if (hasKeys())
			for (String key : settings.get("KeyColumns").split(","))
				if (StringUtil.equalsIgnoreCase(key.trim(), column))
					return true;
		return false;
	}

	// Runs JdbcColumnsQuery on the connection for one table.
	public ResultValue[] getColumns(String catalog, String schema, String table) throws DriverException {
		// The three parameters name the table, and the rows come back on this same request.
		Request request = new Request(connection, new QueryPlan(null));
		request.setParameter("catalogname", catalog);
		request.setParameter("schemaname", schema);
		request.setParameter("tablename", table);
		new JdbcColumnsQuery().execute(request);
		List<ResultRow> rows = request.getRows();
		ResultValue[] columns = new ResultValue[rows.size()];
		for (int i = 0; i < columns.length; i++) {
			ResultRow row = rows.get(i);
			String name = row.get("ColumnName");
			// IsNullable NO gives nullability 0 and any other value, or none, gives 1; radix is
			// always 10 and catalogName is null.
			columns[i] = new DefaultResultValue(null, row.get("CatalogName"), row.get("SchemaName"), row.get("TableName"),
					row.get("TableName"), name, name, 0, 10, number(row.get("ColumnSize")), number(row.get("NumericPrecision")),
					number(row.get("NumericScale")), "NO".equals(row.get("IsNullable")) ? 0 : 1, row.get("Description"), null, 0,
					0, 0, number(row.get("ColumnOrdinal")), row.get("SystemDataType"), isKey(name), null);
		}
		return columns;
	}

	private static int number(String value) {
		// Empty or missing text reads as 0; non-numeric text throws NumberFormatException.
		return StringUtil.isEmpty(value) ? 0 : Integer.parseInt(value);
	}
}
