/*
 * Copies the current row of a result into ExecutionOptions. For grouped copying, copiedKeys
 * remembers each group key seen until clear, so each distinct key yields only one copy.
 */
package MireLia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Copies result rows for a sliced result set and remembers the key values of the rows it grouped.
class RowBuffer {
	private final Set<List<Object>> copiedKeys = new HashSet<List<Object>>();

	public RowBuffer(QueryOptions.QueryContext context) {
	}

	public ExecutionOptions copyRow(ResultSetLike result) throws Exception {
		ResultValue[] columns = result.getColumns();
		ResultValue[] row = new ResultValue[columns.length];
		// Each value is read at the cursor's current row, so the result must be positioned on one.
		for (int i = 0; i < columns.length; i++)
			row[i] = new DefaultResultValue(columns[i], result.getObject(i));
		return new ExecutionOptions(row);
	}

	// Gives null for a row whose values at the columns marked 1 were copied before.
	public ExecutionOptions copyGroupedRow(ResultSetLike result, int[] groupKeys) throws Exception {
		List<Object> key = new ArrayList<Object>();
		// groupKeys is indexed by column; with {1,0,1}, rows (a,x,1) and (a,y,1) share the key
		// [a,1], so the second gives null.
		for (int i = 0; i < groupKeys.length; i++)
			if (groupKeys[i] == 1)
				key.add(result.getObject(i));
		// Set.add returns false for an equal list; all-zero groupKeys give an empty key, so only
		// the first row is copied.
		return copiedKeys.add(key) ? copyRow(result) : null;
	}

	public void clear() {
		// Lets keys seen before be copied again.
		copiedKeys.clear();
	}
}
