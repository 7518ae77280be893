/*
 * Adds nothing to StatementNode; it only passes its source node to the parent constructor.
 */
package MireLia;

class InsertNode extends StatementNode {
	public InsertNode(SqlNode source) {
		super(source);
	}
}
