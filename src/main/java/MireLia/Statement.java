/*
 * Runs one SQL text through PrestoQueryExecutor, then serves the returned rows as a scrollable
 * result set held in memory. execute splits the executor's rows into column descriptions, marked
 * by an @isschema field, and data rows capped at maxRows. Columns start empty, so execute must run
 * before any value is read. The cursor is an index into rows, from -1 before the first row to
 * rows.size() after the last, and every value read goes through getObjectAt.
 */
package MireLia;

import java.util.ArrayList;
import java.util.List;

// SQL text run on a connection through PrestoQueryExecutor; after execute it reads as a result set over
// the rows it gave (rows and columns counted from 0).
class Statement implements ResultSetLike {
	private final Connection connection;
	private final int maxRows;
	private final String sql;
	private ResultValue[] columns = new ResultValue[0];
	private final List<ResultRow> rows = new ArrayList<ResultRow>();
	private int cursor = -1;

	public Statement(Connection connection, int maxRows, String sql) {
		this.connection = connection;
		this.maxRows = maxRows;
		this.sql = sql;
	}

	public ResultSetLike execute(StatementOptions options) throws DriverException {
		Request request = new Request(connection, new QueryPlan(sql));
		new PrestoQueryExecutor().execute(request);
		ConnectionMetadata metadata = new ConnectionMetadata(connection, connection.getSettings());
		List<ResultValue> found = new ArrayList<ResultValue>();
		// Clearing rows and resetting the cursor lets the same Statement run again without keeping
		// old rows.
		rows.clear();
		cursor = -1;
		for (ResultRow row : request.getRows()) {
			// Columns are numbered from 1 in the order their schema rows arrive, and data rows
			// past maxRows are dropped: with maxRows 2, five data rows keep only the first two.
			if (row.get("@isschema") != null)
				found.add(column(row, found.size() + 1, metadata.isKey(row.get("ColumnName"))));
			else if (maxRows <= 0 || rows.size() < maxRows)
				rows.add(row);
		}
		columns = found.toArray(new ResultValue[0]);
		return this;
	}

	private static ResultValue column(ResultRow row, int ordinal, boolean key) {
		String type = row.get("DataTypeName");
		return new DefaultResultValue(null, null, null, null, null, row.get("ColumnName"), row.get("ColumnName"),
				PrestoTypes.sqlType(type), 10, number(row.get("ColumnSize")), number(row.get("NumericPrecision")),
				number(row.get("NumericScale")), 2, null, null, PrestoTypes.sqlType(type), 0, 0, ordinal, type, key, null);
	}

	private static int number(String value) {
		// Absent or empty metadata reads as 0, while non-numeric text throws
		// NumberFormatException.
		return StringUtil.isEmpty(value) ? 0 : Integer.parseInt(value);
	}

	public boolean isBeforeFirst() {
		return cursor < 0 && !rows.isEmpty();
	}

	public boolean nextRow() {
		// The cursor stops at rows.size(), so calls past the end keep returning false.
		if (cursor < rows.size())
			cursor++;
		return cursor < rows.size();
	}

	public boolean previous() {
		// The cursor stops at -1, so calls before the first row keep returning false.
		if (cursor >= 0)
			cursor--;
		return cursor >= 0;
	}

	public boolean first() {
		return absolute(0);
	}

	// An index outside the rows returns false without moving.
	public boolean absolute(int row) {
		if (row < 0 || row >= rows.size())
			return false;
		cursor = row;
		return true;
	}

	public boolean seekRelative(int offset) {
		// From before the first row, offset 1 lands on row 0; a target outside the rows leaves the
		// cursor where it was.
		return absolute(cursor + offset);
	}

	public void closeSlices() {
		rows.clear();
		cursor = -1;
	}

	public ResultValue[] getColumns() {
		return columns;
	}

	public Object getObject(int column) {
		return getObjectAt(cursor, column);
	}

	// A column whose name an earlier column shares reads the next value of that field.
	public Object getObjectAt(int row, int column) {
		// Duplicate names are told apart by position: the third of three columns named id counts
		// two earlier matches and passes 2 to getArrayString, and a field missing from the row
		// gives null.
		int index = rows.get(row).indexOf(columns[column].columnName()), same = 0;
		for (int i = 0; i < column; i++)
			if (StringUtil.equalsIgnoreCase(columns[i].columnName(), columns[column].columnName()))
				same++;
		return index < 0 ? null : rows.get(row).getArrayString(index, same);
	}

	public Object getValue(int column, int mode) {
		return getObject(column);
	}

	// A copy of the row: each column holding its value.
	public Object get(int row) {
		ResultValue[] copy = new ResultValue[columns.length];
		for (int i = 0; i < copy.length; i++)
			copy[i] = new DefaultResultValue(columns[i], getObjectAt(row, i));
		return new ExecutionOptions(copy);
	}

	public int getColumnCount() {
		return columns.length;
	}

	public int getRowCountTotal() {
		return rows.size();
	}

	// Presto has applied the statement's filters; no row is left to drop here.
	public void applyFilter(WarningSink sink) {
	}
}
