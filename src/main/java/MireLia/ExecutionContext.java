/*
 * Holds the column array set by the caller; it is null until setColumns runs.
 */
package MireLia;

// What a node or relation runs with: the columns it puts out.
class ExecutionContext {
	private ResultValue[] columns;

	public ResultValue[] getColumns() {
		return columns;
	}

	public void setColumns(ResultValue[] columns) {
		this.columns = columns;
	}
}
