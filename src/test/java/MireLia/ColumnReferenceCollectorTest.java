/*
 * Builds one relation tree that hides ColumnReference nodes inside joins, aliases, table
 * predicates, nested selects, unpivots and unions. ColumnReferenceCollector.collectColumns must
 * return them in visit order, duplicates kept, and an empty list for null.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.Test;

class ColumnReferenceCollectorTest {

	@Test
	void collectsReferencesInVisitOrder() {
		ColumnReference[] c = new ColumnReference[15];
		for (int i = 0; i < c.length; i++)
			c[i] = new ColumnReference("c" + i);
		SelectStatement select = new SelectStatement(
				new ParenthesizedRelation(new UnpivotRelation(c[6], new AliasNode(c[7], "v"))),
				new FunctionCall("f", c[4], new WrappedExpression(c[5]), new LiteralExpression(DataType.INTEGER, 1)), null);
		UnionStatement union = new UnionStatement(List.of(new AliasedExpression(c[10], "y")), new NodeList(c[1]),
				List.of(new RewriteContext(c[11], new JoinClause(c[12], new RewriteContext(c[13], null, null)), new NodeList(c[14]))));
		SqlRelation relation = new JoinRelation(
				new AliasedRelation(new TableRelation(null, null, "t", new BinaryNode(c[1], "=", c[2]), "PREDICT", c[3], select), "a"),
				new TableRelation(null, null, "u", c[8], "predict true", c[9], union));
		// c[1] appears twice because the union reuses it. c[0] is never placed, and c[9] is left
		// out although c[3] in the same place of the first table is collected.
		assertEquals(List.of(c[1], c[2], c[3], c[4], c[5], c[6], c[7], c[8], c[10], c[1], c[11], c[12], c[13], c[14]),
				ColumnReferenceCollector.collectColumns(relation));
		assertTrue(ColumnReferenceCollector.collectColumns(null).isEmpty());
	}
}
