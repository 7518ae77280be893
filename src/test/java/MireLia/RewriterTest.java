/*
 * Checks three statement rewriters on hand-built SelectStatement trees, asserting which nodes are
 * replaced and which stay the same object. ColumnsQueryRewriter folds casts, variables and
 * parameters when queryType is COLUMNS. It also turns a metadata subquery into whether the Presto
 * server returns a row. HavingClauseRewriter copies matching select aggregates into HAVING, and
 * ReferenceRewriter binds unqualified columns to a context table.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class RewriterTest {

	private static ColumnExpression column(String table, String alias, String name) {
		// A null table gives a column with no RewriteContext, that is, an unqualified reference.
		return new ColumnExpression(table == null ? null : new RewriteContext(null, null, table), alias, name, null);
	}

	private static ParserContext greater(Expression left) {
		// Builds left > 1; the tests inspect its first argument after rewriting.
		return new ParserContext(">", left, new LiteralExpression(DataType.INTEGER, 1));
	}

	@Test
	void columnsQueryFoldsConstantsVariablesAndParameters() throws Exception {
		Connection connection = new Connection("Server=http://127.0.0.1:1;User=test");
		connection.getVariables().put("region", "eu");
		// The loop runs once as a COLUMNS query and once with no type, to show which rewrites
		// depend on the type.
		for (MetadataType type : new MetadataType[] { MetadataType.COLUMNS, null }) {
			ParserContext cast = new ParserContext("CAST", new LiteralExpression(DataType.VARCHAR, "5"), new LiteralExpression(DataType.VARCHAR, "INTEGER"));
			ParserContext variable = new ParserContext("region"), count = new ParserContext("COUNT", new LiteralExpression(DataType.INTEGER, 1));
			ParserContext where = new ParserContext("=", column(null, null, "a"), new ParameterRef(7));
			MetadataCall exists = new MetadataCall(new SelectStatement(null, null, null));
			// The items are cast, variable, VariableRef and count, in that order; with no type the
			// condition also ANDs in a metadata subquery.
			SelectStatement select = new SelectStatement(null, type == null ? new ParserContext("AND", where, exists) : where, null, cast, variable, new VariableRef("region"), count);
			ColumnsQueryRewriter rewriter = new ColumnsQueryRewriter(connection);
			rewriter.queryType = type;
			rewriter.rewriteStatement(select);
			assertSame(count, select.getItems().get(3));
			// Parameter 7 becomes a literal in both passes.
			assertEquals(7, ((LiteralExpression) where.arguments().get(1)).value().value);
			if (type == null) {
				// With no type, the cast and the bare name stay the same objects and the subquery
				// is kept.
				assertEquals(List.of(cast, variable), select.getItems().subList(0, 2));
				assertSame(exists, ((ParserContext) select.getCondition()).arguments().get(1));
				continue;
			}
			Literal five = ((Expression) select.getItems().get(0)).value();
			assertEquals(5, five.value);
			assertEquals(DataType.INTEGER, five.type);
			// The folded cast keeps its source text as its name while its value becomes the
			// integer 5.
			assertEquals("CAST(5, INTEGER)", ((Expression) select.getItems().get(0)).getName());
			// Both the bare name region and the VariableRef resolve through the connection's
			// variables to eu.
			assertEquals("eu", ((Expression) select.getItems().get(1)).value().value);
			assertEquals("eu", ((Expression) select.getItems().get(2)).value().value);
		}
	}

	@Test
	void metadataSubqueryBecomesWhetherPrestoAnswersARow() throws Exception {
		try (PrestoStandIn presto = new PrestoStandIn(0)) {
			// A table named order and a value with an apostrophe check that the generated query
			// quotes both.
			presto.execute("CREATE TABLE \"order\" (\"value\" VARCHAR(10))");
			presto.execute("INSERT INTO \"order\" VALUES (?)", "it's");
			ColumnsQueryRewriter rewriter = new ColumnsQueryRewriter(new Connection("Server=http://127.0.0.1:" + presto.getPort() + ";User=test;Catalog=memory;Schema=public"));
			rewriter.queryType = MetadataType.COLUMNS;
			for (String value : new String[] { "it's", "its" }) {
				SelectStatement select = new SelectStatement(null, new MetadataCall(new SelectStatement(new TableRelation(null, "public", "order", null, null, null, null),
						new ParserContext("=", column(null, null, "value"), new LiteralExpression(DataType.VARCHAR, value)), null, column(null, null, "value"))), null);
				rewriter.rewriteStatement(select);
				// The condition becomes the literal true for it's, which has a row, and false for
				// its, which has none.
				assertEquals(value.equals("it's") ? "true" : "false", ((Expression) select.getCondition()).value().value);
			}
		}
	}

	@Test
	void havingReferencesBecomeSelectedAggregates() throws Exception {
		ParserContext count = new ParserContext("COUNT", column(null, null, "*"));
		ColumnExpression qualified = column("t", null, "COUNT(*)"), nested = column(null, null, "COUNT(*)"), where = column(null, null, "COUNT(*)");
		ParserContext bare = greater(column(null, null, "COUNT(*)")), other = greater(qualified), inner = greater(nested);
		// The arguments are FROM, WHERE, HAVING, then items; the same COUNT(*) name appears in
		// WHERE, at HAVING's top level, qualified by t, and inside a nested subquery.
		SelectStatement select = new SelectStatement(null, greater(where),
				new ParserContext("AND", bare, new ParserContext("AND", other, new MetadataCall(new SelectStatement(null, null, inner)))), count);
		List<Expression> items = new ArrayList<Expression>();
		items.add(count);
		new HavingClauseRewriter(items).rewriteStatement(select);
		Expression copy = bare.arguments().get(0);
		// Only the bare top-level reference is replaced, by a new node copied from the select item
		// rather than by the item itself.
		assertTrue(copy instanceof ParserContext && copy != count);
		assertEquals("COUNT(*)", copy.getExpressionText());
		assertSame(qualified, other.arguments().get(0));
		assertSame(nested, inner.arguments().get(0));
		assertSame(where, ((ParserContext) select.getCondition()).arguments().get(0));

		List<Expression> plain = new ArrayList<Expression>();
		plain.add(column(null, null, "a"));
		ParserContext having = greater(nested);
		// When no select item matches the referenced name, the reference is left alone.
		new HavingClauseRewriter(plain).rewriteStatement(new SelectStatement(null, null, having));
		assertSame(nested, having.arguments().get(0));
	}

	@Test
	void unqualifiedColumnsAreBoundToTheContext() throws Exception {
		ColumnExpression qualified = column("u", null, "c");
		ParserContext call = new ParserContext("COALESCE", column(null, "x", "a"), column(null, null, "b"), qualified);
		// Context table t is given to every column without a table; u.c keeps its own.
		new ReferenceRewriter().withContext(new RewriteContext("memory", "default", "t")).rewriteStatement(new SelectStatement(null, call, null));
		ColumnExpression aliased = (ColumnExpression) call.arguments().get(0), plain = (ColumnExpression) call.arguments().get(1);
		assertEquals("t", aliased.getTable());
		// The alias x survives binding; a column without one gains none.
		assertEquals("x", aliased.getAlias());
		assertEquals("a", aliased.getName());
		assertEquals("t", plain.getTable());
		assertFalse(plain.hasAlias());
		assertSame(qualified, call.arguments().get(2));
	}
}
