/*
 * Wraps one inner relation unchanged, keeping its grouping in the tree.
 */
package MireLia;

class ParenthesizedRelation extends SqlRelation {
	private final SqlRelation relation;

	public ParenthesizedRelation(SqlRelation relation) {
		this.relation = relation;
	}

	public SqlRelation getRelation() {
		return relation;
	}
}
