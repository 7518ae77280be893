/*
 * Base for query elements that keep a fixed reference to their parent.
 */
package MireLia;

// An element that sits under a parent element.
abstract class ChildNode extends QueryElement {
	protected final QueryElement parent;

	protected ChildNode(QueryElement parent) {
		this.parent = parent;
	}
}
