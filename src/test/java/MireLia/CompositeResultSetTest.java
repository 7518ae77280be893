/*
 * Joins a two-row and a three-row query result into one CompositeResultSet and reads them as a
 * single sequence, with column metadata following the current part. It also checks relative,
 * backward, absolute and first moves, the error before any row is read, that closeSlices leaves
 * both parts empty, and that a null part is refused.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CompositeResultSetTest {
	private PrestoStandIn presto;
	private ResultSetLike two, three;
	/**
	 * start adds the same two parts in the same order before every test.
	 */
	private final CompositeResultSet set = new CompositeResultSet();

	@BeforeEach
	void start() throws Exception {
		presto = new PrestoStandIn(0);
		Connection connection = new Connection("Server=http://127.0.0.1:" + presto.getPort() + ";User=test;Schema=public");
		two = new StatementFactory().create(connection, 0, "SELECT * FROM (VALUES (1, 'a'), (2, 'b')) v(id, name)").execute(null);
		three = new StatementFactory().create(connection, 0, "SELECT * FROM (VALUES 3, 4, 5) v(n)").execute(null);
		set.addResultSet(two);
		set.addResultSet(three);
	}

	@AfterEach
	void stop() throws Exception {
		presto.close();
	}

	@Test
	void readsEveryRowAcrossSets() throws Exception {
		StringBuilder read = new StringBuilder();
		for (int i = 1; set.nextRow(); i++)
			read.append(i).append(':').append(set.getObject(0)).append(set.getColumns()[0].getName()).append(' ');
		// Rows 1 and 2 come from the first set and report column id. Rows 3 to 5 come from the
		// second and report n.
		assertEquals("1:1id 2:2id 3:3n 4:4n 5:5n ", read.toString());
		assertFalse(set.nextRow());
	}

	@Test
	void movesBackPositionsGuardsAndCloses() throws Exception {
		String iterate = "You must iterate through the result set and check for the next row before reading from it.";
		assertEquals(iterate, assertThrows(DriverException.class, () -> set.getObject(0)).getMessage());
		assertEquals(iterate, assertThrows(DriverException.class, () -> set.getValue(0, 0)).getMessage());
		// seekRelative(4) lands on the row holding 4 in the second set. Three previous calls reach
		// the first row, and a fourth returns false.
		set.seekRelative(4);
		assertEquals("4", set.getObject(0));
		assertTrue(set.previous());
		assertTrue(set.previous());
		assertEquals("2", set.getValue(0, 0));
		assertEquals(2, set.getColumnCount());
		assertTrue(set.previous());
		assertFalse(set.previous());
		// absolute(1) lands on the row whose name is b, while absolute(2) returns false.
		assertTrue(set.absolute(1));
		assertEquals("b", set.getObject(1));
		assertFalse(set.absolute(2));
		set.seekRelative(3);
		assertTrue(set.first());
		assertEquals("1", set.getObject(0));

		set.closeSlices();
		assertEquals(0, two.getRowCountTotal() + three.getRowCountTotal());
		assertThrows(DriverException.class, () -> set.addResultSet(null));
	}
}
