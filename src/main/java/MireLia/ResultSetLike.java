/*
 * A cursor over result rows, as PivotAggregator shows: the position starts before the first row,
 * nextRow and previous move one step and report whether a row is current, absolute and
 * seekRelative jump, and getObjectAt reads any row.
 */
package MireLia;

interface ResultSetLike {
	boolean isBeforeFirst() throws Exception;

	boolean nextRow() throws Exception;

	boolean previous() throws Exception;

	boolean first() throws Exception;

	boolean absolute(int row) throws Exception;

	boolean seekRelative(int offset) throws Exception;

	void closeSlices() throws Exception;

	ResultValue[] getColumns() throws Exception;

	Object getObject(int column) throws Exception;

	Object getObjectAt(int row, int column) throws Exception;

	Object getValue(int column, int mode) throws Exception;

	Object get(int row) throws Exception;

	int getColumnCount();

	int getRowCountTotal() throws Exception;

	void applyFilter(WarningSink sink);
}
