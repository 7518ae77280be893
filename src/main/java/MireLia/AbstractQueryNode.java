/*
 * Base for query nodes that keep a lazily created child list and leave result, cursor and
 * fallback-cursor creation to subclasses. prepare stores the execution context and builds a result
 * once. After that, getValue returns that cached result for every index instead of calling
 * createValue, so prepare must run before values are read if the cached path is wanted.
 */
package MireLia;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractQueryNode extends QueryNode {

	private ResultValue cachedResult;
	private List<ChildNode> children;
	private ExecutionContext context;

	AbstractQueryNode(
			ParserContext scope, String type,
			QueryElement parent) {
		super(type, parent);
		bindScope(scope);
	}

	protected abstract ResultValue buildResult(ExecutionContext ctx) throws Exception;

	protected abstract Cursor buildCursor(ExecutionOptions options) throws Exception;

	protected abstract Cursor buildFallbackCursor(ExecutionOptions options) throws Exception;

	protected ExecutionContext getContext() {
		return context;
	}

	@Override
	protected ResultValue getValue(int index, int mode) {
		if (cachedResult != null)
			return cachedResult;

		return createValue(index);
	}

	@Override
	public void replaceChild(ChildNode oldNode, ChildNode newNode) {
		List<ChildNode> nodes = getChildren();

		// A null old node means append rather than replace; if the old node is not found by
		// identity, the list is left unchanged.
		if (oldNode == null) {
			nodes.add(newNode);
			return;
		}

		for (int i = 0; i < nodes.size(); ++i) {
			ChildNode current = nodes.get(i);
			if (current == oldNode) {
				nodes.set(i, newNode);
				break;
			}
		}
	}

	@Override
	public List<ChildNode> getChildren() {
		if (children == null) {
			children = new ArrayList<ChildNode>();
		}

		return children;
	}

	@Override
	public boolean isReady() {
		// Ready only when every child reports ready; with no children this is true.
		for (QueryElement child : getChildren()) {
			if (!child.isReady())
				return false;
		}

		return true;
	}

	@Override
	public void prepare(ExecutionContext ctx) throws Exception {
		this.context = ctx;
		cachedResult = buildResult(ctx);
	}

	@Override
	protected Cursor openCursor(ExecutionOptions options)
			throws Exception {
		return buildCursor(options);
	}

	@Override
	public Cursor openFallbackCursor(ExecutionOptions options)
			throws Exception {
		return buildFallbackCursor(options);
	}
}
