/*
 * A clause node that only records its source node.
 */
package MireLia;

class ValuesNode extends ClauseNode {
	public ValuesNode(SqlNode source) {
		super(source);
	}
}
