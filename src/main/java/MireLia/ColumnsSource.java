/*
 * columns turns each item of the clause into one ResultValue, fetches each table's metadata once,
 * and matches item names without regard to case; ordinal positions run 1, 2, 3 in item order.
 */
package MireLia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The columns of a columns-only SELECT, read from the clause without running it: the table is the
// column's own or the FROM table's, and catalog and schema fall back to the session's settings; type
// and sizes come from the table's columns in the connection's metadata.
class ColumnsSource {
	private final Connection session;
	private final ClauseNode clause;

	public ColumnsSource(Connection session, ClauseNode clause) {
		this.session = session;
		this.clause = clause;
	}

	public List<ResultValue> columns() throws DriverException {
		// clause must be a SelectStatement whose items are all ColumnExpression; any other input
		// throws ClassCastException.
		SqlRelation relation = ((SelectStatement) clause).getRelation();
		TableRelation from = relation instanceof TableRelation ? (TableRelation) relation : null;
		String catalog = StringUtil.valueOrDefault(from == null ? null : from.getCatalog(), session.getSettings().get("catalog"));
		String schema = StringUtil.valueOrDefault(from == null ? null : from.getSchema(), session.getSettings().get("schema"));
		ConnectionMetadata metadata = new ConnectionMetadata(session, session.getSettings());
		// Caches each table's columns by name, so several items from one table run the columns
		// query only once.
		Map<String, ResultValue[]> tables = new HashMap<String, ResultValue[]>();
		List<ResultValue> columns = new ArrayList<ResultValue>();
		for (SqlNode item : clause.getItems()) {
			ColumnExpression column = (ColumnExpression) item;
			String table = column.getTable() != null ? column.getTable() : from == null ? null : from.getName();
			// Used when the table is unknown or no metadata column matches, giving size, precision
			// and scale 0 and a null type name.
			ResultValue known = new DefaultResultValue(null, null, null, null, null, null, null, 0, 0, 0, 0, 0, 2, null, null, 0, 0, 0, 0, null, null, null);
			if (table != null && !tables.containsKey(table))
				tables.put(table, metadata.getColumns(catalog, schema, table));
			// The loop keeps the last match, so when two metadata columns differ only in case, the
			// later one wins.
			if (table != null)
				for (ResultValue c : tables.get(table))
					if (StringUtil.equalsIgnoreCase(c.columnName(), column.getName()))
						known = c;
			// columns.size() + 1 is read before the add, so the first item gets ordinal 1 and the
			// second gets 2.
			columns.add(new DefaultResultValue(catalog, catalog, schema, table, table, column.getName(), column.getAlias(),
					0, 0, known.size(), known.precision(), known.scale(), 2, null, null, 0, 0, 0, columns.size() + 1, known.typeName(), null, null));
		}
		return columns;
	}
}
