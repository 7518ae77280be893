/*
 * Static helpers that inspect or rewrite the SQL a request runs.
 */
package MireLia;

import java.util.List;

class SqlHelper {
	public static boolean isRawSql(Request request) {
		return request.getPlan().getSql() != null;
	}

	// Keeps the rows of the query where each filter column equals its value.
	public static String appendFilters(String sql, List<ResultValue> filters) {
		// The query becomes a subquery so the filters apply to its result columns; a column x with
		// value 5 and y with O'Neil give "x" = 5 AND "y" = 'O''Neil'.
		StringBuilder sb = new StringBuilder("SELECT * FROM (").append(sql).append(") WHERE ");
		for (int i = 0; i < filters.size(); i++) {
			ResultValue filter = filters.get(i);
			Object value = filter.getValue();
			sb.append(i > 0 ? " AND " : "").append('"').append(filter.columnName().replace("\"", "\"\"")).append("\" = ");
			sb.append(value instanceof Number ? value.toString() : "'" + String.valueOf(value).replace("'", "''") + "'");
		}
		return sb.toString();
	}

	// A schema-only SELECT keeps its columns but asks for no rows.
	public static void prepare(ClauseNode node) {
		((SelectStatement) node).setCondition(new LiteralExpression(DataType.BOOLEAN, "false"));
	}
}
