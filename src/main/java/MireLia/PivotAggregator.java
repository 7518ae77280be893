/*
 * Turns each accepted two-column result into one totals row, keeps those rows in a list, and reads
 * them back through a cursor. accept scans a result to its end and matches column 0 against names
 * to pick a slot. The slot index is also the output column index, so names and the context's
 * columns line up by position. The cursor methods share position, which is -1 before the first row
 * and equals the row count after the last.
 */
package MireLia;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Each input row holds a pivot name in column 0 and a value in column 1. Every accepted result
 * gives one row with one column per pivot name: the sum of its values, or with count their count.
 * The columns are those of the context.
 */
class PivotAggregator implements ResultSetLike {
	private final ExecutionContext context;
	private final List<String> names;
	private final boolean count;
	private final List<ExecutionOptions> rows = new ArrayList<ExecutionOptions>();
	private int position = -1;

	public PivotAggregator(ExecutionContext context, List<String> names, boolean count) {
		this.context = context;
		this.names = names;
		this.count = count;
	}

	public void accept(ResultSetLike result) throws Exception {
		// Slots stay null until a value arrives, which lets sums tell "no values" apart from zero.
		BigDecimal[] totals = new BigDecimal[names.size()];
		while (result.nextRow()) {
			// Unknown names and null values are skipped; a value whose text is not a number makes
			// new BigDecimal throw NumberFormatException.
			int i = names.indexOf(String.valueOf(result.getObject(0)));
			Object value = result.getObject(1);
			if (i < 0 || value == null) {
				continue;
			}
			BigDecimal amount = count ? BigDecimal.ONE : new BigDecimal(value.toString());
			// With names [a, b] and rows (a,2), (b,3), (a,5), (c,1), (b,null), the sums are [7,
			// 3]; with count they are [2, 1].
			totals[i] = totals[i] == null ? amount : totals[i].add(amount);
		}
		ResultValue[] columns = getColumns();
		ResultValue[] row = new ResultValue[columns.length];
		for (int i = 0; i < row.length; i++) {
			// Count columns with no rows show 0, while sum columns with no values show null.
			BigDecimal total = totals[i] == null && count ? BigDecimal.ZERO : totals[i];
			row[i] = new DefaultResultValue(columns[i], total == null ? null : typed(total, columns[i].dataType()));
		}
		rows.add(new ExecutionOptions(row));
	}

	// The value in the column's type.
	private static Object typed(BigDecimal value, int type) {
		// intValue and longValue drop the fraction, so 2.7 in an INTEGER column becomes 2; DECIMAL
		// and every other type keep the BigDecimal.
		switch (type) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
			return value.intValue();
		case Types.BIGINT:
			return value.longValue();
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
			return value.doubleValue();
		default:
			return value;
		}
	}

	@Override
	public boolean isBeforeFirst() {
		// Gives false when there are no rows, even at position -1.
		return position < 0 && !rows.isEmpty();
	}

	@Override
	public boolean nextRow() {
		// Stops at rows.size(), so calls past the end keep returning false, and previous then
		// steps back to the last row.
		if (position < rows.size()) {
			position++;
		}
		return position < rows.size();
	}

	@Override
	public boolean previous() {
		// Stops at -1, which is before the first row.
		if (position >= 0) {
			position--;
		}
		return position >= 0;
	}

	@Override
	public boolean first() {
		return absolute(0);
	}

	@Override
	public boolean absolute(int row) {
		// A row out of range leaves position unchanged.
		if (row < 0 || row >= rows.size()) {
			return false;
		}
		position = row;
		return true;
	}

	@Override
	public boolean seekRelative(int offset) {
		// From -1, an offset of 1 lands on row 0.
		return absolute(position + offset);
	}

	@Override
	public void closeSlices() {
		// Drops every accepted row and moves back to before the first.
		rows.clear();
		position = -1;
	}

	@Override
	public ResultValue[] getColumns() {
		return context.getColumns();
	}

	@Override
	public Object getObject(int column) {
		// Valid only while the cursor is on a row; at -1 or past the end, rows.get throws
		// IndexOutOfBoundsException.
		return getObjectAt(position, column);
	}

	@Override
	public Object getObjectAt(int row, int column) {
		return rows.get(row).getColumn(column).getValue();
	}

	// Every mode reads the same value.
	@Override
	public Object getValue(int column, int mode) {
		return getObject(column);
	}

	@Override
	public Object get(int row) {
		return rows.get(row);
	}

	@Override
	public int getColumnCount() {
		return getColumns().length;
	}

	@Override
	public int getRowCountTotal() {
		return rows.size();
	}

	// The aggregated rows are not filtered.
	@Override
	public void applyFilter(WarningSink sink) {
	}
}
