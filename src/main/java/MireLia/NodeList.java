/*
 * A node whose children are given at construction; getNodes returns the live list.
 */
package MireLia;

import java.util.List;

class NodeList extends SqlNode {

	public NodeList(SqlNode... nodes) {
		for (SqlNode node : nodes)
			items.add(node);
	}

	public List<SqlNode> getNodes() {
		return items;
	}
}
