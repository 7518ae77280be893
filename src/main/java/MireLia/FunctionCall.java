/*
 * The name is kept as the node's text, and getArguments returns the live items list, so edits show
 * in the node.
 */
package MireLia;

import java.util.List;

// A function call of the SQL node tree: its name is its text, its arguments its items.
class FunctionCall extends SqlExpression {

	public FunctionCall(String name, SqlNode... arguments) {
		this.text = name;
		items.addAll(List.of(arguments));
	}

	public List<SqlNode> getArguments() {
		return items;
	}
}
