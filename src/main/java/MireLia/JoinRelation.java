/*
 * A relation made of a left and a right relation, both fixed at construction.
 */
package MireLia;

class JoinRelation extends SqlRelation {
	private final SqlRelation left;
	private final SqlRelation right;

	public JoinRelation(SqlRelation left, SqlRelation right) {
		this.left = left;
		this.right = right;
	}

	public SqlRelation getLeft() {
		return left;
	}

	public SqlRelation getRight() {
		return right;
	}
}
