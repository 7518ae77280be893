/*
 * Runs lists of single-table SELECT statements through SlicedResultSet against a new
 * Presto-protocol server that holds a twelve-row table t. A helper builds the connection; its
 * settings string turns on keys, async slicing or key errors, with at most five statements per
 * slice. The tests check slice sizes, merging of rows by key columns, rewinding, merging of errors
 * and skipping of statements whose result lacks the key.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SlicedResultSetTest {
	private PrestoStandIn presto;

	@BeforeEach
	void start() throws Exception {
		presto = new PrestoStandIn(0);
		presto.execute("CREATE TABLE t (id INTEGER, name VARCHAR(10))");
		// Ids 1 to 12 with names n1 to n12; each test gets its own server and data.
		for (int i = 1; i <= 12; i++)
			presto.execute("INSERT INTO t VALUES (?, ?)", i, "n" + i);
	}

	@AfterEach
	void stop() throws Exception {
		presto.close();
	}

	private SlicedResultSet sliced(String settings, boolean pushAll, List<ClauseNode> statements) {
		// MaxSlices=5 is always set; settings adds further options after it.
		Connection connection = new Connection("Server=http://127.0.0.1:" + presto.getPort() + ";User=test;Schema=public;MaxSlices=5;" + settings);
		SessionContext session = new SessionContext(connection, null, null);
		return new SlicedResultSet(statements, new QueryExecutor(session), session, 0, new QueryOptions(connection, null), pushAll);
	}

	// SELECT columns FROM table WHERE id op value
	private static ClauseNode select(String table, String op, int value, String... columns) {
		SqlNode[] items = new SqlNode[columns.length];
		for (int i = 0; i < columns.length; i++)
			items[i] = new ColumnExpression(null, columns[i], null);
		return new SelectStatement(new TableRelation(null, null, table, null, null, null, null),
				new ParserContext(op, new ColumnExpression(null, "id", null), new LiteralExpression(DataType.INTEGER, value)), null, items);
	}

	private static String read(SlicedResultSet rs) throws Exception {
		StringBuilder rows = new StringBuilder();
		// Rewinds first, so a result that was already read can be read again.
		rs.moveToFirstSlice();
		while (rs.nextRow())
			rows.append(rs.getObject(0)).append(' ');
		return rows.toString();
	}

	private static List<ClauseNode> twelve() {
		List<ClauseNode> statements = new ArrayList<ClauseNode>();
		for (int i = 1; i <= 12; i++)
			statements.add(select("t", "=", i, "id"));
		return statements;
	}

	@Test
	void runsStatementsInSlicesHoldingOneAtATime() throws Exception {
		SlicedResultSet rs = sliced("", false, twelve());
		rs.moveToFirstSlice();
		List<Integer> held = new ArrayList<Integer>();
		StringBuilder rows = new StringBuilder();
		while (rs.nextRow()) {
			rows.append(rs.getObject(0)).append(' ');
			held.add(rs.getRowCountTotal());
		}
		assertEquals("1 2 3 4 5 6 7 8 9 10 11 12 ", rows.toString());
		// Twelve one-row statements fall into slices of 5, 5 and 2, and the count reports the size
		// of the slice that gave the current row.
		assertEquals(List.of(5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 2, 2), held);
	}

	@Test
	void mergesRowsOnlyWhenResultKeysMatchTheTables() throws Exception {
		List<ClauseNode> overlapping = List.of(select("t", "<=", 2, "id", "name"), select("t", "<=", 3, "id", "name"));
		// Ids 1 and 2 come from both statements; keyed on id they appear once, and without keys
		// twice.
		assertEquals("1 2 3 ", read(sliced("KeyColumns=id", true, overlapping)));
		assertEquals("1 2 1 2 3 ", read(sliced("", true, overlapping)));
		// The keys include name, which these results lack, so no merging happens.
		assertEquals("1 2 1 2 3 ", read(sliced("KeyColumns=id,name", false, List.of(select("t", "<=", 2, "id"), select("t", "<=", 3, "id")))));
	}

	@Test
	void aKeyedResultGivesItsRowsAgainAfterARewind() throws Exception {
		SlicedResultSet rs = sliced("KeyColumns=id", true, List.of(select("t", "<=", 2, "id", "name"), select("t", "<=", 3, "id", "name")));
		assertEquals("1 2 3 ", read(rs));
		assertTrue(rs.first());
		// After a full read, first returns to the first merged row.
		assertEquals("1", rs.getObject(0));
		rs.closeSlices();
		// closeSlices followed by a rewind gives the same merged rows again.
		assertEquals("1 2 3 ", read(rs));
	}

	@Test
	void slicesAsynchronouslyAndMergesErrors() throws Exception {
		String[] rows = read(sliced("SliceAsync=true", false, twelve())).split(" ");
		// Async slices may finish in any order, so the rows are sorted numerically before
		// comparing.
		Arrays.sort(rows, (a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
		assertEquals("1 2 3 4 5 6 7 8 9 10 11 12", String.join(" ", rows));

		Exception e = assertThrows(Exception.class, () -> read(sliced("SliceAsync=true", false,
				List.of(select("missing1", "=", 1, "id"), select("t", "=", 1, "id"), select("missing2", "=", 1, "id")))));
		assertEquals(Exception.class, e.getClass());
		// Both failures are merged into one plain Exception that names each missing table.
		assertTrue(e.getMessage().contains("missing1") && e.getMessage().contains("missing2"), e.getMessage());
	}

	@Test
	void skipsAStatementWithoutKeysUnlessTold() throws Exception {
		List<ClauseNode> statements = List.of(select("t", "<=", 2, "id"), select("t", "=", 3, "name"));
		// The second statement returns only name and so lacks key id; its row 3 is dropped in both
		// modes unless ThrowsKeyNotFound is set.
		assertEquals("1 2 ", read(sliced("KeyColumns=id", false, statements)));
		assertEquals("1 2 ", read(sliced("KeyColumns=id;SliceAsync=true", false, statements)));
		DriverException e = assertThrows(DriverException.class, () -> read(sliced("KeyColumns=id;ThrowsKeyNotFound=true", false, statements)));
		assertInstanceOf(KeyNotFoundException.class, e.getCause());
	}
}
