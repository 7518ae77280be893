/*
 * Builds a tree of named elements and writes it as XML text. add and setChild fill the children;
 * appendXml writes the element and its children depth first; writeTo does the same and clears
 * changed. Any add sets changed, and only writeTo clears it.
 */
package MireLia;

import java.util.Vector;

/**
 * A named element with text and children. A child is an RssElement, at most one per name, or
 * plain text.
 */
public class RssElement implements Cloneable {
	protected boolean changed;
	private final String name;
	private final String value;
	private final Vector children = new Vector();

	public RssElement(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public void setChild(String childName, String childValue) {
		add(new RssElement(childName, childValue));
	}

	// An element child takes the place of the child with the same name.
	public void add(Object child) {
		changed = true;
		// A replacement keeps the old child's position; plain-text children are always appended,
		// so they may repeat.
		if (child instanceof RssElement e) {
			for (int i = 0; i < children.size(); i++) {
				if (children.get(i) instanceof RssElement c && c.name.equals(e.name)) {
					children.set(i, child);
					return;
				}
			}
		}
		children.add(child);
	}

	public int size() {
		return children.size();
	}

	public Object elementAt(int i) {
		return children.get(i);
	}

	// Writes the XML and clears the changed flag.
	public void writeTo(StringBuffer sb) {
		appendXml(sb);
		changed = false;
	}

	public void appendXml(StringBuffer sb) {
		// The name is written as given; value must not be null, since escape calls replace on it.
		sb.append('<').append(name).append('>').append(escape(value));
		for (Object child : children) {
			if (child instanceof RssElement e) {
				e.appendXml(sb);
			} else {
				sb.append(escape(String.valueOf(child)));
			}
		}
		sb.append("</").append(name).append('>');
	}

	private static String escape(String text) {
		// '&' is replaced first, so the entities added for '<' and '>' are not escaped again;
		// "a<b&c" becomes "a&lt;b&amp;c".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// The copy shares the children.
	@Override
	public Object clone() {
		// changed starts false on the copy. Adding to the copy leaves the original's list alone,
		// but changes to a shared child element show in both.
		RssElement copy = new RssElement(name, value);
		copy.children.addAll(children);
		return copy;
	}
}
