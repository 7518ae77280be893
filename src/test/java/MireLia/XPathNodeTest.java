/*
 * Builds a small tree, a root with children a, b, a and A and with c under b, and checks
 * XPathNode's two path selectors and child copying. selectTokens counts positions from one unless
 * offsetIndex is set, while selectExpr counts from zero.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.StringTokenizer;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class XPathNodeTest {
	final XPathNode root = new XPathNode(null, "root", 0);
	final XPathNode a1 = add(root, "a", "1"), b = add(root, "b", ""), a2 = add(root, "a", "2"), a3 = add(root, "A", "3");
	final XPathNode c = add(b, "c", "");

	static XPathNode add(XPathNode parent, String name, String content) {
		XPathNode n = new XPathNode(parent, name, 0);
		n.setContent(content);
		parent.appendChild(n);
		return n;
	}

	XPathNode sel(String path, boolean skipName, boolean offsetIndex) {
		return root.selectTokens(new StringTokenizer(path, "/"), skipName, offsetIndex);
	}

	XPathNode expr(String path) {
		return root.selectExpr(new PathExpression(path));
	}

	@Test
	void selectTokensPicksByNameAndPosition() {
		assertSame(a2, sel("a[2]", false, false));
		assertSame(a2, sel("a[1]", false, true));
		assertSame(a1, sel("*", false, false));
		// Names match regardless of case, so last() of the three a children is A.
		assertSame(a3, sel("a[last()]", false, false));
		assertSame(a2, sel("a[last()-1]", false, false));
		assertSame(b, sel("b/c/..", false, false));
		assertSame(b, sel("b/.", false, false));
		// skipName consumes the leading root token, and any position on it other than the first
		// gives null.
		assertSame(b, sel("root/b", true, false));
		assertNull(sel("root[2]/b", true, false));
		assertNull(sel("a[5]", false, false));
		assertNull(sel("a[x]", false, false));
	}

	@Test
	void selectExprIsZeroBased() {
		assertSame(a1, expr("a[0]"));
		assertSame(a3, expr("a[2]"));
		// Three matches give a last index of 2, and 2 - 2 selects a1.
		assertSame(a1, expr("a[last()-2]"));
		assertSame(c, expr("b/c"));
		assertSame(b, expr("b/@"));
		assertNull(expr(".."));
		assertNull(expr("a[4]"));
	}

	@Test
	void copyChildrenIsShallow() {
		Vector copies = root.copyChildren();
		XPathNode copy = (XPathNode) copies.get(1);
		// The copies keep name and content but lose parent and children.
		assertEquals(4, copies.size());
		assertEquals("b", copy.getName());
		assertNull(copy.getParent());
		assertEquals(0, copy.getChildCount());
		assertEquals("2", ((XPathNode) copies.get(2)).getContent());
	}
}
