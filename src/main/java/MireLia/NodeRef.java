/*
 * Holds an org.w3c.dom node. setValue replaces the node's text content and child nodes, so setNode
 * must come first.
 */
package MireLia;

import org.w3c.dom.Node;

class NodeRef {
	private Node node;

	Node getNode() {
		return node;
	}

	void setNode(Node node) {
		this.node = node;
	}

	void setValue(String value) {
		node.setTextContent(value);
	}
}
