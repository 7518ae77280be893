/*
 * Presents several result sets as one row stream that can move forward and backward. currentIndex
 * points at the active set, and rowIndex counts rows moved over across all sets, starting at -1
 * for before the first row. nextRow and previous ask the active set first and, when it is
 * exhausted, step to the neighbouring set and keep trying. Column, value and row lookups go to
 * whichever set is active.
 */
package MireLia;

import java.util.Vector;

public class CompositeResultSet implements ResultSetLike {

	private Vector<ResultSetLike> resultSets = new Vector<ResultSetLike>();
	/**
	 * -1 means no row has been read yet; getObject and getValue refuse to read in that state.
	 */
	private int rowIndex = -1;
	private int currentIndex = 0;

	public CompositeResultSet() {
	}

	public void addResultSet(ResultSetLike rs) throws DriverException {
		if (rs == null) {
			throw new DriverException("MultipleResultSet", "The result set cannot be null");
		}
		this.resultSets.add(rs);
	}

	/**
	 * Moves currentIndex forward and returns that set, or returns null without moving when already
	 * at the last set.
	 */
	private ResultSetLike nextResultSet() {
		return (this.currentIndex + 1 < this.resultSets.size())
				? this.resultSets.get(++this.currentIndex)
				: null;
	}

	private ResultSetLike previousResultSet() {
		return (this.currentIndex - 1 >= 0)
				? this.resultSets.get(--this.currentIndex)
				: null;
	}

	public boolean previous() throws DriverException {
		boolean found = false;
		try {
			found = this.resultSets.get(this.currentIndex).previous();
			while (!found) {
				ResultSetLike previous = previousResultSet();
				if (previous != null) {
					found = previous.previous();
				} else {
					break;
				}
			}
			if (found) {
				--this.rowIndex;
			}
		} catch (Exception error) {
			throw new DriverException("MultipleResultSet", ExceptionUtil.getMessage(error));
		}
		return found;
	}

	/**
	 * Empty sets are skipped: with sets of 0 and 2 rows, the first call finds nothing in set 0,
	 * advances to set 1 and returns its first row, making rowIndex 0.
	 */
	public boolean nextRow() throws DriverException {
		boolean found = false;
		try {
			if (this.resultSets.size() > 0) {
				found = this.resultSets.get(this.currentIndex).nextRow();
			}
			while (!found) {
				ResultSetLike next = nextResultSet();
				if (next != null) {
					found = next.nextRow();
				} else {
					break;
				}
			}
			if (found) {
				++this.rowIndex;
			}
		} catch (Exception error) {
			throw new DriverException("MultipleResultSet", ExceptionUtil.getMessage(error));
		}
		return found;
	}

	/**
	 * Only the active set is positioned, so targetIndex is applied inside it, while rowIndex is
	 * set to targetIndex directly.
	 */
	public boolean absolute(int targetIndex) throws DriverException {
		boolean found = false;
		try {
			found = this.resultSets.get(this.currentIndex).absolute(targetIndex);
			if (found) {
				this.rowIndex = targetIndex;
			}
		} catch (Exception error) {
			throw new DriverException("WrapperResultSet", ExceptionUtil.getMessage(error));
		}
		return found;
	}

	public void closeSlices() throws DriverException {
		try {
			for (ResultSetLike resultSet : this.resultSets) {
				resultSet.closeSlices();
			}
		} catch (Exception error) {
			throw new DriverException("WrapperResultSet", ExceptionUtil.getMessage(error));
		}
	}

	public ResultValue[] getColumns() throws DriverException {
		try {
			if (this.resultSets.size() > 0) {
				return this.resultSets.get(this.currentIndex).getColumns();
			}
			// With no sets, an empty column array is returned.
			return new DefaultResultValue[0];
		} catch (Exception error) {
			throw new DriverException("WrapperResultSet", ExceptionUtil.getMessage(error));
		}
	}

	public Object getObject(int columnIndex) throws DriverException {
		if (this.rowIndex == -1) {
			throw new DriverException("WrapperResultSet",
					Messages.get("You must iterate through the result set and check for the next row before reading from it."));
		}
		try {
			return this.resultSets.get(this.currentIndex).getObject(columnIndex);
		} catch (Exception error) {
			throw new DriverException("WrapperResultSet", ExceptionUtil.getMessage(error));
		}
	}

	public Object getValue(int columnIndex, int mode) throws Exception {
		if (this.rowIndex == -1) {
			throw new DriverException("WrapperResultSet",
					Messages.get("You must iterate through the result set and check for the next row before reading from it."));
		}
		try {
			return this.resultSets.get(this.currentIndex).getValue(columnIndex, mode);
		} catch (Exception error) {
			throw new DriverException("WrapperResultSet", ExceptionUtil.getMessage(error));
		}
	}

	public int getColumnCount() {
		return this.resultSets.get(this.currentIndex).getColumnCount();
	}

	public int getRowCountTotal() throws Exception {
		return this.resultSets.get(this.currentIndex).getRowCountTotal();
	}

	public void applyFilter(WarningSink sink) {
	}

	public boolean isBeforeFirst() {
		return this.rowIndex == -1;
	}

	// Walks back to before the first row of the first set, then reads that row.
	public boolean first() throws DriverException {
		while (previous())
			;
		// The walk back lowers rowIndex once per step, so it is reset to -1 and the following
		// nextRow brings it to 0.
		this.rowIndex = -1;
		return nextRow();
	}

	public boolean seekRelative(int offset) throws DriverException {
		// Steps one row at a time in the direction of the offset and stops at the first failed
		// step; an offset of 0 returns true without moving.
		boolean found = true;
		for (; offset > 0 && found; offset--)
			found = nextRow();
		for (; offset < 0 && found; offset++)
			found = previous();
		return found;
	}

	public Object getObjectAt(int row, int column) throws Exception {
		return this.resultSets.get(this.currentIndex).getObjectAt(row, column);
	}

	public Object get(int row) throws Exception {
		return this.resultSets.get(this.currentIndex).get(row);
	}
}
