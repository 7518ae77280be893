/*
 * A StatementNode wrapping a source SqlNode, with nothing of its own added.
 */
package MireLia;

class SelectNode extends StatementNode {
	public SelectNode(SqlNode source) {
		super(source);
	}
}
