/*
 * Subclasses supply the columns, the result and its rows, and execute calls initialize, reset,
 * buildColumns, getResult and getRow in that fixed order.
 */
package MireLia;

import java.util.ArrayList;
import java.util.List;

// A relation built over another one: its children are the columns it keeps from it.
abstract class AbstractRelation {
	private final String name;
	private final QueryElement relation;
	private final List<QueryElement> children = new ArrayList<QueryElement>();
	private ExecutionContext context;

	protected AbstractRelation(String name, QueryElement relation) {
		this.name = name;
		this.relation = relation;
	}

	// match is the element newChild was matched to, if any.
	public void accumulate(ChildNode newChild, ChildNode match) {
		// match is not stored: every new child is appended in arrival order, duplicates included.
		children.add(newChild);
	}

	public void initialize(ExecutionContext context) throws Exception {
		this.context = context;
	}

	protected ExecutionContext getContext() {
		return context;
	}

	protected abstract void reset(ExecutionContext context) throws Exception;

	protected abstract ResultValue[] buildColumns();

	protected abstract Cursor getRow(ResultSetLike result, int rowIndex) throws Exception;

	protected abstract ResultSetLike getResult(ExecutionOptions options) throws Exception;

	public QueryElement[] getChildren() {
		// Returns a new array on each call, so a caller cannot change the child list through it.
		return children.toArray(new QueryElement[0]);
	}

	// The relation this one is built over.
	public String getCatalogName() {
		return relation.getName();
	}

	public String getTableName() {
		return name;
	}

	// Runs the relation over the given results: its columns go to the context, and the rows of
	// its result come back.
	public List<Cursor> execute(ExecutionContext context, ExecutionOptions options) throws Exception {
		initialize(context);
		// initialize has already stored the context, so reset and the later steps can reach it
		// through getContext.
		reset(context);
		context.setColumns(buildColumns());
		ResultSetLike result = getResult(options);
		List<Cursor> rows = new ArrayList<Cursor>();
		// getRowCountTotal is read again on every pass; an empty result gives an empty list, and
		// row i lands at list index i.
		for (int i = 0; i < result.getRowCountTotal(); i++) {
			rows.add(getRow(result, i));
		}
		return rows;
	}
}
