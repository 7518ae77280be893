/*
 * Loads a 25-row items table into a local Presto server and runs PrestoQueryExecutor and
 * StatementFactory statements against it. The tests check that a raw SELECT returns one
 * description row per column followed by the data, and that a missing table raises the server's
 * error. They also render a SelectStatement tree to SQL, take column descriptions from schemaonly,
 * continue a result with rows@next, and narrow one with filters.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PrestoQueryExecutorTest {
	private PrestoStandIn presto;
	private Connection connection;

	@BeforeEach
	void start() throws Exception {
		presto = new PrestoStandIn(0);
		presto.execute("CREATE TABLE items (id INTEGER, name VARCHAR(25), price DECIMAL(10,2))");
		for (int i = 1; i <= 25; i++)
			presto.execute("INSERT INTO items VALUES (?, ?, ?)", i, "item " + i, i / 4.0);
		connection = new Connection("Server=http://127.0.0.1:" + presto.getPort() + ";User=test;Catalog=memory;Schema=public");
	}

	@AfterEach
	void stop() throws Exception {
		presto.close();
	}

	private List<ResultRow> run(QueryPlan plan, String... parameters) throws DriverException {
		Request request = new Request(connection, plan);
		for (int i = 0; i < parameters.length; i += 2)
			request.setParameter(parameters[i], parameters[i + 1]);
		new PrestoQueryExecutor().execute(request);
		return request.getRows();
	}

	@Test
	void rawSelectGivesColumnsThenEveryRowAcrossPages() throws Exception {
		List<ResultRow> rows = run(new QueryPlan("SELECT id, name, price FROM items ORDER BY id"));
		// 28 rows: three describe id, name and price, and the other 25 are the data in id order.
		assertEquals(28, rows.size());
		assertEquals("id integer null", rows.get(0).get("ColumnName") + " " + rows.get(0).get("DataTypeName") + " " + rows.get(0).get("ColumnSize"));
		assertEquals("name varchar 25", rows.get(1).get("ColumnName") + " " + rows.get(1).get("DataTypeName") + " " + rows.get(1).get("ColumnSize"));
		assertEquals("decimal 10 2", rows.get(2).get("DataTypeName") + " " + rows.get(2).get("NumericPrecision") + " " + rows.get(2).get("NumericScale"));
		for (int i = 1; i <= 25; i++)
			assertEquals("" + i, rows.get(i + 2).get("id"));
		assertEquals("item 25", rows.get(27).get("name"));

		// StatementFactory reports 25 rows in total, and absolute(24) lands on item 25, so
		// positions count from 0.
		ResultSetLike rs = new StatementFactory().create(connection, 0, "SELECT id, name FROM items ORDER BY id").execute(null);
		assertEquals("name", rs.getColumns()[1].columnName());
		assertEquals(25, rs.getRowCountTotal());
		assertTrue(rs.absolute(24));
		assertEquals("item 25", rs.getObject(1));
		// Two columns both named id stay apart by position, giving 2 and 200.
		rs = new StatementFactory().create(connection, 0, "SELECT id, id * 100 AS id FROM items WHERE id = 2").execute(null);
		assertTrue(rs.first());
		assertEquals("2 200", rs.getObject(0) + " " + rs.getObject(1));
	}

	@Test
	void rejectedStatementRaisesPrestoError() {
		DriverException e = assertThrows(DriverException.class, () -> run(new QueryPlan("SELECT * FROM missing")));
		// The message begins with the error name and its code in parentheses, then the server
		// text.
		assertTrue(e.getMessage().startsWith("SYNTAX_ERROR (42102): Table \"missing\" not found"), e.getMessage());
	}

	@Test
	void parsedPlanIsRenderedAndColumnsOnlySchemaComesFromMetadata() throws Exception {
		// The tree selects id and name, aliased label, from items where id < 3. The condition is a
		// ParserContext of < and two operands, so two data rows come back.
		SelectStatement select = new SelectStatement(new TableRelation(null, null, "items", null, null, null, null),
				new ParserContext("<", new ColumnExpression(null, "id", null), new LiteralExpression(DataType.INTEGER, 3)), null,
				new ColumnExpression(null, "id", null), new ColumnExpression("label", "name", null));
		List<ResultRow> rows = run(new QueryPlan(select, false));
		assertEquals(2, rows.size());
		assertEquals("item 2", rows.get(1).get("label"));

		// A computed upper(name) aliased shout, with schemaonly, gives one description row of type
		// varchar.
		SelectStatement computed = new SelectStatement(select.getRelation(), null, null,
				new ColumnExpression("shout", null, new ParserContext("upper", new ColumnExpression(null, "name", null))));
		rows = run(new QueryPlan(computed, false), "schemaonly", "true");
		assertEquals("1 shout varchar", rows.size() + " " + rows.get(0).get("ColumnName") + " " + rows.get(0).get("DataTypeName"));

		// For a plain column, schemaonly reports varchar 25 from the table, the table name items
		// and @isschema true.
		rows = run(new QueryPlan(select, false), "schemaonly", "true");
		assertEquals("label varchar 25", rows.get(1).get("ColumnName") + " " + rows.get(1).get("DataTypeName") + " " + rows.get(1).get("ColumnSize"));
		assertEquals("items true", rows.get(1).get("TableName") + " " + rows.get(1).get("@isschema"));
	}

	@Test
	void rowsNextContinuesAndFiltersNarrowRawSql() throws Exception {
		// The row at index 1 of a full run carries a rows@next value. Passing it back yields 10
		// rows starting at id 11.
		String next = run(new QueryPlan("SELECT id FROM items ORDER BY id")).get(1).get("rows@next");
		List<ResultRow> rows = run(new QueryPlan("SELECT id FROM items ORDER BY id"), "rows@next", next);
		assertEquals(10, rows.size());
		assertEquals("11", rows.get(0).get("id"));

		Request request = new Request(connection, new QueryPlan("SELECT id, name FROM items"));
		// A filter on name equal to item 7 leaves 3 rows: two column descriptions, then the
		// matching row with id 7.
		request.getFilters().add(new DefaultResultValue(null, null, null, null, null, "name", null, 0, 0, 0, 0, 0, 0, null, null, 0, 0, 0, 0, null, null, "item 7"));
		new PrestoQueryExecutor().execute(request);
		assertEquals("3 7", request.getRows().size() + " " + request.getRows().get(2).get("id"));
	}
}
