/*
 * Base for query tree nodes that have a type, an optional bound scope and children held by
 * subclasses. size counts children, so it follows the subclass's getChildren. Subclasses also
 * create values, replace children, prepare against an ExecutionContext, and open normal or
 * fallback cursors.
 */
package MireLia;

import java.util.List;

abstract class QueryNode extends ChildNode {
	private final String type;
	private ParserContext scope;

	protected QueryNode(String type, QueryElement parent) {
		super(parent);
		this.type = type;
	}

	/**
	 * Binding null makes the type name the node again.
	 */
	protected void bindScope(ParserContext scope) {
		this.scope = scope;
	}

	// The bound scope names the node; without one, its type does.
	@Override
	public String getName() {
		return scope != null ? scope.getName() : type;
	}

	// One value per child.
	@Override
	public int size() {
		return getChildren().size();
	}

	protected abstract ResultValue createValue(int index);

	public abstract void replaceChild(ChildNode oldNode, ChildNode newNode);

	public abstract List<ChildNode> getChildren();

	public abstract void prepare(ExecutionContext ctx) throws Exception;

	protected abstract Cursor openCursor(ExecutionOptions options) throws Exception;

	public abstract Cursor openFallbackCursor(ExecutionOptions options) throws Exception;
}
