/*
 * A singly linked list of objects appended at the tail; callers walk it from first through next
 * and may remove nodes during the walk.
 */
package MireLia;

class ChunkList {
	private Node head;
	private Node tail;

	public Node first() {
		return head;
	}

	public void add(Object value) {
		Node node = new Node();
		node.value = value;
		if (tail == null) {
			head = node;
		} else {
			tail.next = node;
		}
		tail = node;
	}

	// the node keeps its next link, so a caller walking the list can go on from it
	public void remove(Node node) {
		Node previous = null;
		// node must be in the list; the scan from head finds its predecessor, so a removal costs
		// up to the length of the list.
		for (Node n = head; n != node; n = n.next) {
			previous = n;
		}
		if (previous == null) {
			head = node.next;
		} else {
			previous.next = node.next;
		}
		if (tail == node) {
			tail = previous;
		}
	}

	static class Node {
		public Object value;
		public Node next;
	}
}
