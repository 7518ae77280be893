/*
 * A relation whose source is stored in SqlNode's inherited field, where getSource finds it.
 */
package MireLia;

// UNPIVOT over its source node, with an optional FOR clause.
class UnpivotRelation extends SqlRelation {
	private final SqlNode forClause;

	public UnpivotRelation(SqlNode source, SqlNode forClause) {
		this.source = source;
		this.forClause = forClause;
	}

	public SqlNode getForClause() {
		return forClause;
	}
}
