/*
 * Wraps a SqlNode in the parse tree; the wrapped node is kept whole and reached through getTarget.
 */
package MireLia;

// A node with an alias; the alias is its text.
class AliasNode extends SqlNode {
	private final SqlNode target;

	public AliasNode(SqlNode target, String alias) {
		this.target = target;
		this.text = alias;
	}

	public SqlNode getTarget() {
		return target;
	}
}
