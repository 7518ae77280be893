/*
 * Base of the SQL syntax tree: each node holds child items, an optional source node and its text,
 * which subclasses set directly.
 */
package MireLia;

import java.util.ArrayList;
import java.util.List;

abstract class SqlNode {
	protected final List<SqlNode> items = new ArrayList<SqlNode>();
	protected SqlNode source;
	protected String text;

	public List<SqlNode> getItems() {
		return items;
	}

	public SqlNode getSource() {
		return source;
	}

	public String getText() {
		return text;
	}
}
