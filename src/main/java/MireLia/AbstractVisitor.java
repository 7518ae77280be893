/*
 * Base for visitors over SQL nodes: dispatch asks the subclass's shouldVisit filter and only then
 * calls handle. Subclasses share the connection context, the result sink and a caller-supplied
 * error list, and can use the two static checks as filters.
 */
package MireLia;

import java.util.List;

abstract class AbstractVisitor {
	protected final ConnectionContext context;
	protected final ResultSink sink;
	protected final List<Exception> errors;

	protected AbstractVisitor(
			ConnectionContext context,
			ResultSink sink,
			List<Exception> errorList) {
		this.context = context;
		this.sink = sink;
		this.errors = errorList;
	}

	public void dispatch(SqlNode node) {
		if (!shouldVisit(node)) {
			return;
		}

		handle(node);
	}

	protected abstract void handle(SqlNode node);

	protected abstract boolean shouldVisit(SqlNode node);

	/**
	 * True only for a clause node that has at least one item and a non-null source.
	 */
	protected static boolean hasContent(SqlNode node) {
		if (!(node instanceof ClauseNode)) {
			return false;
		}

		boolean valid = true;

		if (node.getItems().size() == 0) {
			valid = false;
		}

		if (node.getSource() == null) {
			valid = false;
		}

		return valid;
	}

	protected static boolean hasContentOrLeaf(SqlNode node) {
		// Accepts select, insert and values nodes; any other type fails before the item check.
		if (!(node instanceof SelectNode)
				&& !(node instanceof InsertNode)
				&& !(node instanceof ValuesNode)) {
			return false;
		}

		boolean valid = true;

		// a values node may be empty
		if (node.getItems().size() == 0 && !(node instanceof ValuesNode)) {
			valid = false;
		}

		if (node.getSource() == null) {
			valid = false;
		}

		return valid;
	}

	public ConnectionContext getContext() {
		return this.context;
	}
}
