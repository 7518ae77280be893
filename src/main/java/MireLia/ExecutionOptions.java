/*
 * A list of ResultSetLike plus one fixed row. With the no-argument constructor the row is empty,
 * so any getColumn call throws ArrayIndexOutOfBoundsException.
 */
package MireLia;

import java.util.ArrayList;

// The results a node runs over, and, for a copied row, that row's column values.
class ExecutionOptions extends ArrayList<ResultSetLike> implements Cursor {
	private final ResultValue[] row;

	public ExecutionOptions() {
		this(new ResultValue[0]);
	}

	public ExecutionOptions(ResultValue[] row) {
		this.row = row;
	}

	public ResultValue getColumn(int column) {
		return row[column];
	}
}
