/*
 * Holds one ClauseNode fixed at construction; getStatement returns that same node, so rewrites
 * made to it show through.
 */
package MireLia;

// A statement as the parser gives it, before it is bound to a data source and parameters.
class ParsedQuery {
	private final ClauseNode statement;

	public ParsedQuery(ClauseNode statement) {
		this.statement = statement;
	}

	public ClauseNode getStatement() {
		return statement;
	}
}
