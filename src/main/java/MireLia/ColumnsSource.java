package MireLia;

import java.util.ArrayList;
import java.util.List;

// The columns of a columns-only SELECT, read from the clause without asking the server: the table is
// the column's own or the FROM table's, and catalog and schema fall back to the session's settings.
class ColumnsSource {
	private final Connection session;
	private final ClauseNode clause;

	public ColumnsSource(Connection session, ClauseNode clause) {
		this.session = session;
		this.clause = clause;
	}

	public List<ResultValue> columns() {
		SqlRelation relation = ((SelectStatement) clause).getRelation();
		TableRelation from = relation instanceof TableRelation ? (TableRelation) relation : null;
		String catalog = StringUtil.valueOrDefault(from == null ? null : from.getCatalog(), session.getSettings().get("catalog"));
		String schema = StringUtil.valueOrDefault(from == null ? null : from.getSchema(), session.getSettings().get("schema"));
		List<ResultValue> columns = new ArrayList<ResultValue>();
		for (SqlNode item : clause.getItems()) {
			ColumnExpression column = (ColumnExpression) item;
			String table = column.getTable() != null ? column.getTable() : from == null ? null : from.getName();
			columns.add(new DefaultResultValue(catalog, catalog, schema, table, table, column.getName(), column.getAlias(),
					0, 0, 0, 0, 0, 2, null, null, 0, 0, 0, columns.size() + 1, null, null, null));
		}
		return columns;
	}
}
