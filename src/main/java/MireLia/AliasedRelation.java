/*
 * Wraps a SqlRelation in the parse tree; the inner relation is not changed by the alias and
 * getRelation returns it as given.
 */
package MireLia;

// A relation with an alias; the alias is its text.
class AliasedRelation extends SqlRelation {
	private final SqlRelation relation;

	public AliasedRelation(SqlRelation relation, String alias) {
		this.relation = relation;
		this.text = alias;
	}

	public SqlRelation getRelation() {
		return relation;
	}
}
