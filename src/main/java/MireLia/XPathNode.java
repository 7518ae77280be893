/*
 * Tree node for path lookups. Children form a doubly linked list with first and last pointers and
 * a running count, and each node carries a name and text content. selectTokens and selectExpr walk
 * a path one token per level, recursing into the matched child while tokens remain. Each step
 * picks a child by name, by a numeric position or by a last() form, and records the position used
 * in the match's matchIndex. Names match ignoring case, and an empty name or * matches any node.
 */
package MireLia;

import java.util.StringTokenizer;
import java.util.Vector;

public class XPathNode extends AbstractTreeNode {

	private XPathNode parent;
	private XPathNode previous;
	private XPathNode next;
	private XPathNode firstChild;
	private XPathNode lastChild;

	StringBuffer content = new StringBuffer();
	int index;
	int depth;
	int originalIndex;

	/**
	 * Raised by each insert; position checks compare against it, so it counts every child, not
	 * only those with a matching name.
	 */
	private int childCount = 0;

	private String name = "";

	private int matchIndex = 0;
	private int position = 0;

	public XPathNode() {
	}

	public XPathNode(XPathNode parentNode, int idx) {
		this(parentNode, "", idx);
	}

	public XPathNode(XPathNode parentNode, String label, int idx) {
		this.name = label;
		this.parent = parentNode;
		this.index = idx;
		this.originalIndex = idx;
	}

	public void setPosition(int pos) {
		this.position = pos;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public XPathNode getParent() {
		return this.parent;
	}

	public int getChildCount() {
		return this.childCount;
	}

	/**
	 * The copies are shallow: each clone keeps its name, index and content but has no parent or
	 * sibling links, and its own children are not copied.
	 */
	public Vector copyChildren() {
		Vector copies = new Vector(this.childCount);
		XPathNode current = this.firstChild;

		while (current != null) {
			XPathNode clone = new XPathNode(null, current.name, current.index);
			clone.setContent(current.getContent());
			copies.add(clone);
			current = current.next;
		}

		return copies;
	}

	public XPathNode selectTokens(StringTokenizer tokens, boolean skipName, boolean offsetIndex) {
		XPathNode candidate = null;
		String token = tokens.nextToken();
		int totalCount = 0;
		String predicate = "";
		int bracketPos;

		// A dot stays on this node and .. moves to the parent. A bracketed predicate is split off
		// the name, so item[2] gives the name item and the predicate 2.
		if (token.equals(".")) {
			candidate = this;
		} else if (token.equals("..")) {
			candidate = this.parent;
		} else {
			if ((bracketPos = token.indexOf('[')) > -1) {
				predicate = token.substring(bracketPos + 1, token.indexOf(']', bracketPos)).trim();
				token = token.substring(0, bracketPos).trim();
			}

			if (predicate.length() > 0 && this.firstChild != null) {
				// Numeric positions are 1-based here, or 0-based when offsetIndex adds one.
				// item[2] walks the children, counting down on each one named item, and stops at
				// the second match.
				if (isNumeric(predicate)) {
					int position = parseInt(predicate);
					if (offsetIndex) {
						++position;
					}
					if (position < 1 || position > this.childCount) {
						return null;
					}
					if (!skipName) {
						candidate = this.firstChild;
						while (candidate != null) {
							if (candidate.matchesName(token)) {
								--position;
							}
							if (position == 0) {
								break;
							}
							candidate = candidate.next;
						}
						if (candidate != null) {
							candidate.matchIndex = parseInt(predicate);
						}
					} else if (position != 1) {
						return null;
					}
				} else if (predicate.startsWith("last()")) {
					// last() picks the last matching child, and last()-N skips N matching children
					// going backward, so last()-1 is the second-to-last match. matchIndex gets the
					// total child count minus N.
					int subtract = 0;
					if ((bracketPos = predicate.indexOf('-')) > -1) {
						String diffExpr = predicate.substring(bracketPos + 1).trim();
						if (!isNumeric(diffExpr)) {
							return null;
						}
						subtract = parseInt(diffExpr);
					}
					candidate = this.lastChild;
					totalCount = candidate.parent.childCount - subtract;
					while (candidate != null) {
						if (candidate.matchesName(token)) {
							if (subtract == 0) {
								break;
							}
							--subtract;
						}
						candidate = candidate.previous;
					}
					if (candidate != null) {
						candidate.matchIndex = totalCount;
					}
				} else {
					// Any other predicate form gives no match.
					return null;
				}
			} else if (!skipName) {
				candidate = this.firstChild;
				while (candidate != null && !candidate.matchesName(token)) {
					candidate = candidate.next;
				}
			}
		}

		// skipName lets the first token match this node itself rather than one of its children.
		if (skipName && matchesName(token)) {
			candidate = this;
		}

		if (tokens.hasMoreTokens() && candidate != null) {
			return candidate.selectTokens(tokens, false, offsetIndex);
		}

		return candidate;
	}

	public XPathNode selectExpr(PathExpression expr) {
		String token = null;
		XPathNode candidate = null;
		int totalCount = 0;
		String predicate = "";
		int bracketPos;

		token = expr.nextToken();
		// @ and $ select this node, and .. returns null here.
		if (token.equals("@") || token.equals("$")) {
			candidate = this;
		} else if (token.equals("..")) {
			return null;
		} else {
			if ((bracketPos = token.indexOf("[")) > -1) {
				predicate = token.substring(bracketPos + 1, token.indexOf("]", bracketPos)).trim();
				token = token.substring(0, bracketPos).trim();
			}

			if (predicate.length() > 0 && this.firstChild != null) {
				// Unlike selectTokens, positions here are 0-based: item[0] is the first child
				// named item, and the loop stops once the count drops below zero.
				if (isNumeric(predicate)) {
					int position = parseInt(predicate);
					if (position < 0 || position >= this.childCount) {
						return null;
					}
					candidate = this.firstChild;
					while (candidate != null) {
						if (candidate.matchesName(token)) {
							--position;
						}
						if (position < 0) {
							break;
						}
						candidate = candidate.next;
					}
					if (candidate != null) {
						candidate.matchIndex = parseInt(predicate);
					}
				} else if (predicate.startsWith("last()")) {
					int subtract = 0;
					if ((bracketPos = predicate.indexOf("-")) > -1) {
						String diffExpr = predicate.substring(bracketPos + 1).trim();
						if (!isNumeric(diffExpr)) {
							return null;
						}
						subtract = parseInt(diffExpr);
					}
					candidate = this.lastChild;
					totalCount = candidate.parent.childCount - subtract;
					while (candidate != null) {
						if (candidate.matchesName(token)) {
							if (subtract == 0) {
								break;
							}
							--subtract;
						}
						candidate = candidate.previous;
					}
					if (candidate != null) {
						candidate.matchIndex = totalCount;
					}
				} else {
					return null;
				}
			} else {
				candidate = this.firstChild;
				while (candidate != null && !candidate.matchesName(token)) {
					candidate = candidate.next;
				}
			}
		}

		if (expr.hasMoreTokens() && candidate != null) {
			return candidate.selectExpr(expr);
		}

		return candidate;
	}

	public boolean matchesName(String targetName) {
		if (targetName.length() != 0 && !targetName.equals("*")) {
			return this.name.equalsIgnoreCase(targetName);
		} else {
			return true;
		}
	}

	/**
	 * An empty string counts as numeric and parses to 0, so last()- with nothing after the dash
	 * acts like last().
	 */
	private static boolean isNumeric(String text) {
		int idx;
		for (idx = 0; idx < text.length(); ++idx) {
			if (!Character.isDigit(text.charAt(idx))) {
				return false;
			}
		}
		return true;
	}

	private static int parseInt(String text) {
		int value = 0;
		for (int idx = 0; idx < text.length(); ++idx) {
			value = value * 10 + (text.charAt(idx) - '0');
		}
		return value;
	}

	public void appendChild(XPathNode child) {
		child.parent = this;
		insertAfter(this.lastChild, child);
	}

	private void insertAfter(XPathNode after, XPathNode fresh) {
		++this.childCount;
		// A missing end pointer or a null anchor puts the node at the front. appendChild passes
		// lastChild, so the first child goes through addFirst and later ones are linked after the
		// current tail, which makes them the new lastChild.
		if (this.firstChild == null || this.lastChild == null || after == null) {
			addFirst(fresh);
		} else {
			XPathNode tmp = after.next;
			after.next = fresh;
			fresh.previous = after;
			fresh.next = tmp;
			if (tmp == null) {
				this.lastChild = fresh;
			}
		}
	}

	private void addFirst(XPathNode fresh) {
		if (this.firstChild == null) {
			this.lastChild = fresh;
			this.firstChild = fresh;
			fresh.next = null;
			fresh.previous = null;
		} else {
			fresh.next = this.firstChild;
			this.firstChild.previous = fresh;
			this.firstChild = fresh;
		}
	}

	public String getContent() {
		return this.content.toString();
	}

	public void setContent(String value) {
		// Clears the buffer and refills it, so the same StringBuffer instance is kept.
		this.content.setLength(0);
		this.content.append(value);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
