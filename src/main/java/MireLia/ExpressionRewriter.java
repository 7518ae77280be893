/*
 * Subclasses choose what changes by overriding canRewrite and rewrite, and the base walk only
 * descends and returns each expression. Results are written back through the lists and setters, so
 * a rewrite may replace a node. clause and contextStack are shared walk state, kept around each
 * nested statement.
 */
package MireLia;

import java.util.List;
import java.util.Stack;

// Walks a statement: its select items go to rewriteNode, its WHERE and HAVING expressions (and the
// arguments of the calls in them) to canRewrite/rewrite, with clause telling where the walk is.
// A nested query pushes a context holding the clause it sits in.
class ExpressionRewriter {
	protected MetadataType queryType;
	protected ClauseType clause = ClauseType.NONE;
	protected final Stack<RewriteContext> contextStack = new Stack<RewriteContext>();
	protected SettingsBag config;

	public void rewriteStatement(ClauseNode statement) throws Exception {
		// Saving and restoring the caller's clause lets a nested statement reached through rewrite
		// return with the outer clause still set.
		ClauseType outer = clause;
		clause = ClauseType.SELECT;
		List<SqlNode> items = statement.getItems();
		for (int i = 0; i < items.size(); i++)
			if (items.get(i) instanceof Node)
				items.set(i, rewriteNode((Node) items.get(i)));
		if (statement instanceof SelectStatement) {
			SelectStatement select = (SelectStatement) statement;
			clause = ClauseType.WHERE;
			if (select.getCondition() instanceof Expression)
				select.setCondition(visit((Expression) select.getCondition(), null));
			clause = ClauseType.HAVING;
			if (select.getHaving() != null)
				select.setHaving(visit(select.getHaving(), null));
		}
		clause = outer;
	}

	public boolean canRewrite(Expression target, Expression source) throws Exception {
		// The base takes nothing, so visit always falls through to the plain descent.
		return false;
	}

	// Rewrites target, found under source, when canRewrite takes it.
	public Expression rewrite(Expression target, Expression source) throws Exception {
		return rewrite(target);
	}

	protected Expression rewrite(Expression expression) throws Exception {
		if (expression instanceof MetadataCall) {
			RewriteContext context = new RewriteContext(expression, null, null);
			// The clause is read before rewriteStatement resets it, so the pushed context records
			// where the subquery sits, e.g. WHERE for EXISTS in a condition.
			context.clause = clause;
			contextStack.push(context);
			rewriteStatement(((MetadataCall) expression).getClause());
			contextStack.pop();
		}
		else if (expression instanceof ParserContext) {
			List<Expression> args = ((ParserContext) expression).arguments();
			for (int i = 0; i < args.size(); i++)
				args.set(i, visit(args.get(i), expression));
		}
		return expression;
	}

	protected Node rewriteNode(Node node) throws Exception {
		if (node instanceof ParserContext) {
			List<Expression> args = ((ParserContext) node).arguments();
			for (int i = 0; i < args.size(); i++)
				args.set(i, rewriteNode((Node) args.get(i)));
		}
		return node;
	}

	private Expression visit(Expression expression, Expression parent) throws Exception {
		// parent is null for a whole WHERE or HAVING expression and is the enclosing call for an
		// argument.
		return canRewrite(expression, parent) ? rewrite(expression, parent) : rewrite(expression);
	}
}
