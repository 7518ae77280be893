/*
 * Keeps a working selection of DOM nodes and applies each edit to every node in it. select fills
 * the selection from a path or a tag name; the other methods change text, insert copies of the
 * nodes list, or detach nodes from the tree. Parsed fragments belong to this document but reach
 * the tree only as clones, so one NodeRef can be inserted at many places. setBase must run before
 * insertAt, because insertAt walks its paths from the base that setBase installs.
 */
package MireLia;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Edits a DOM document through a selection. A path is steps from the anchor ("a/b", "a/@id");
 * markup selects every element of the document named like its root element.
 */
class XmlDocumentEditor {
	private final Document document;
	private final Node anchor;
	/**
	 * Emptied at the start of each select and by replaceSelected; other edits leave it as it is.
	 */
	private final List<Node> selection = new ArrayList<>();
	/**
	 * Nothing here adds to this list; callers fill it through the live list that getNodes returns.
	 */
	private final List<NodeRef> nodes = new ArrayList<>();
	private boolean literal;
	private Node base;

	XmlDocumentEditor(Object xRef, Object anchor) {
		this.document = (Document) xRef;
		this.anchor = (Node) anchor;
	}

	void select(String path) {
		selection.clear();
		if (path.startsWith("<")) {
			// The tag name runs from after '<' to the first space, slash or '>', so "<item
			// id='1'/>" selects every item element, and the rest of the markup is ignored.
			NodeList list = document.getElementsByTagName(path.substring(1).split("[\\s/>]")[0]);
			for (int i = 0; i < list.getLength(); i++) {
				selection.add(list.item(i));
			}
		} else {
			selection.addAll(find(anchor, path));
		}
	}

	private static List<Node> find(Node from, String path) {
		// Each step replaces the set with its matches under every current node, so "a/b" yields
		// every b child of every a child; empty steps are skipped, and an empty path returns the
		// start node.
		List<Node> found = List.of(from);
		for (String step : path.split("/")) {
			if (step.isEmpty()) {
				continue;
			}
			List<Node> next = new ArrayList<>();
			for (Node n : found) {
				if (step.startsWith("@")) {
					Node attr = n.getAttributes().getNamedItem(step.substring(1));
					if (attr != null) {
						next.add(attr);
					}
				} else {
					for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
						// Names compare exactly, with case, and only direct children are searched.
						if (step.equals(c.getNodeName())) {
							next.add(c);
						}
					}
				}
			}
			found = next;
		}
		return found;
	}

	List<Node> getSelection() {
		return selection;
	}

	static int count(List<Node> list) {
		return list.size();
	}

	// The nodes that replaceSelected and insertSelected put in place.
	List<NodeRef> getNodes() {
		return nodes;
	}

	void clearContent() {
		for (Node n : selection) {
			n.setTextContent("");
		}
	}

	/**
	 * Parses before + xml + after. The root element is owned by this document but not placed in
	 * it. Bad XML throws DecodeException.
	 */
	void parse(String before, String xml, String after, NodeRef into) {
		try {
			Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(before + xml + after))).getDocumentElement();
			// importNode with deep set to true copies the whole subtree into this document's
			// ownership.
			into.setNode(document.importNode(root, true));
		} catch (Exception e) {
			throw new DecodeException(ExceptionUtil.getMessage(e), e);
		}
	}

	// Copies of the listed nodes go before each selected node.
	void insertSelected() {
		for (Node n : selection) {
			for (NodeRef ref : nodes) {
				// A fresh clone for each selected node keeps the listed nodes free for later
				// inserts: two selected nodes and three listed ones add six nodes, in list order.
				n.getParentNode().insertBefore(ref.getNode().cloneNode(true), n);
			}
		}
	}

	void replaceSelected() {
		// Inserting first uses each selected node as the anchor before that node is detached.
		insertSelected();
		for (Node n : selection) {
			n.getParentNode().removeChild(n);
		}
		selection.clear();
	}

	// Removes the first selected node, if any, from the document and the selection.
	void removeSelected() {
		if (!selection.isEmpty()) {
			Node n = selection.remove(0);
			// Attributes have no parent node in DOM, so they are detached through their owner
			// element.
			if (n instanceof Attr)
				((Attr) n).getOwnerElement().removeAttributeNode((Attr) n);
			else
				n.getParentNode().removeChild(n);
		}
	}

	void setNodeValue(String value) {
		for (Node n : selection) {
			n.setTextContent(value);
		}
	}

	void setLiteral(boolean literal) {
		this.literal = literal;
	}

	// A literal value is kept as a CDATA section.
	void writeValue(String value) {
		for (Node n : selection) {
			if (literal) {
				n.setTextContent("");
				n.appendChild(document.createCDATASection(value));
			} else {
				n.setTextContent(value);
			}
		}
	}

	// The base takes the place of the first selected node; insertAt paths start from it.
	void setBase(Node base) {
		Node old = selection.get(0);
		// Needs a non-empty selection; the old node leaves the tree but stays in the selection.
		old.getParentNode().replaceChild(base, old);
		this.base = base;
	}

	void insertAt(Node node, String path) {
		for (Node target : find(base, path)) {
			target.appendChild(node.cloneNode(true));
		}
	}
}
