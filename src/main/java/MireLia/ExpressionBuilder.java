/*
 * Its setters return the builder so calls chain, and from must be called before build. A column
 * gets the context and alias set here in place of its own.
 */
package MireLia;

// Builds a fresh copy of an expression, optionally binding a column to a context and alias.
class ExpressionBuilder {
	private Expression source;
	private RewriteContext context;
	private String alias;

	public ExpressionBuilder from(Expression source) {
		this.source = source;
		return this;
	}

	public ExpressionBuilder setColumn(ColumnExpression column) {
		return from(column);
	}

	public ExpressionBuilder setContext(RewriteContext context) {
		this.context = context;
		return this;
	}

	public ExpressionBuilder setAlias(String alias) {
		this.alias = alias;
		return this;
	}

	// A column takes the context and alias set here, else keeps its own; a call copies its
	// arguments. Other expressions do not change and come back as they are.
	public Expression build() {
		Expression copy = source;
		if (source instanceof ColumnExpression) {
			ColumnExpression column = (ColumnExpression) source;
			copy = new ColumnExpression(context != null ? context : column.getContext(),
					alias != null ? alias : column.getAlias(), column.getName(), column.operand());
		}
		else if (source instanceof ParserContext) {
			ParserContext call = new ParserContext(source.getName());
			for (Expression arg : ((ParserContext) source).arguments())
				call.arguments().add(new ExpressionBuilder().from(arg).build());
			copy = call;
		}
		// Keeps the source text on the copy; for other expressions the copy is the source itself,
		// so this changes nothing.
		copy.text = source.text;
		return copy;
	}
}
