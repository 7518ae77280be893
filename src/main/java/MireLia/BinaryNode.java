/*
 * A parse-tree node for an infix operation; both operands are stored as given, and either may be
 * any SqlNode, including another BinaryNode.
 */
package MireLia;

// Two operands joined by an operator; the operator is its text.
class BinaryNode extends SqlNode {
	private final SqlNode left;
	private final SqlNode right;

	public BinaryNode(SqlNode left, String operator, SqlNode right) {
		this.left = left;
		this.text = operator;
		this.right = right;
	}

	public SqlNode getLeft() {
		return left;
	}

	public SqlNode getRight() {
		return right;
	}
}
