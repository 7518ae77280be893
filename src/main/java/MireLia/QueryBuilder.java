/*
 * Holds one statement and one set of options; create and forDialect both build a SqlDialect, whose
 * render turns a node tree into SQL text. Callers call setClause before toSql, which renders
 * whatever clause was last set.
 */
package MireLia;

// Renders a statement node tree to SQL; SqlDialect does the rendering.
abstract class QueryBuilder {
	/**
	 * Shared with subclasses; forDialect sets the quoting flag on it.
	 */
	protected final Options options = new Options();
	private StatementNode clause;

	public static QueryBuilder create() {
		return new SqlDialect();
	}

	// Presto's dialect quotes its identifiers.
	public static QueryBuilder forDialect(String name) {
		// The name is matched ignoring case, and any name other than "presto" throws
		// IllegalArgumentException.
		if (!StringUtil.equalsIgnoreCase(name, "presto"))
			throw new IllegalArgumentException("Unknown SQL dialect: " + name);
		QueryBuilder builder = create();
		builder.options.setQuoteIdentifiers(true);
		return builder;
	}

	public Options getOptions() {
		return options;
	}

	public void setClause(StatementNode clause) {
		this.clause = clause;
	}

	public String toSql() throws DriverException {
		return render(clause);
	}

	public abstract String render(ClauseNode clause) throws DriverException;

	static class Options {
		boolean quoteIdentifiers;

		public void setQuoteIdentifiers(boolean quoteIdentifiers) {
			this.quoteIdentifiers = quoteIdentifiers;
		}
	}
}
