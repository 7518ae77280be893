/*
 * Abstract base for statement clauses that passes its source node to ClauseNode.
 */
package MireLia;

abstract class StatementNode extends ClauseNode {
	protected StatementNode(SqlNode source) {
		super(source);
	}
}
