/*
 * Base for clause nodes of the parse tree, built over a source node; it carries the visitor steps
 * that execute runs and the FROM context.
 */
package MireLia;

import java.util.List;

abstract class ClauseNode extends SqlNode {
	private List<Visitable> visitor;
	protected RewriteContext from;

	protected ClauseNode(SqlNode source) {
		this.source = source;
	}

	public void setVisitor(List<Visitable> visitor) {
		this.visitor = visitor;
	}

	public List<Visitable> getVisitor() {
		return visitor;
	}

	// Runs each step of the visitor over the context, in order.
	public void execute(VisitorContext context) throws Exception {
		// setVisitor must be called first, since visitor is null until then.
		for (Visitable step : visitor) {
			step.visit(context);
		}
	}

	// True when every item is a plain column (aliased or not), with no expression to compute.
	public boolean isColumnsOnly() {
		for (SqlNode item : items)
			if (!(item instanceof ColumnExpression) || ((ColumnExpression) item).operand() != null)
				return false;
		// An empty item list counts as not columns-only.
		return !items.isEmpty();
	}

	public RewriteContext getFrom() {
		return from;
	}
}
