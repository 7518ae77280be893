/*
 * Exercises the query-node classes through a small AbstractQueryNode subclass, a composite of
 * clause nodes, a visitor, a pivot relation and a result drainer. The pivot and drainer tests
 * share one HTTP server that speaks Presto's protocol. It is started once before all tests and
 * closed after them, and the tests read a five-row VALUES table from it through Connection and
 * StatementFactory. TestNode records the context it was prepared with and returns fixed values, so
 * each test can check which hook the base class called.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class QueryNodeTest {

	/**
	 * Builds a new integer column value on every call, named by the argument, so two calls never
	 * return the same object; the first test relies on that.
	 */
	static ResultValue column(String name) {
		return new DefaultResultValue(null, "memory", "default", "t", "t", name, name, Types.INTEGER, 10, 10, 10, 0, 1,
				null, null, Types.INTEGER, 0, 0, 3, "integer", null, null);
	}

	static class TestNode extends AbstractQueryNode {
		boolean ready = true;
		ExecutionContext seen;

		TestNode(String name) {
			super(new ParserContext(name), "COLUMN", null);
		}

		@Override
		public boolean isReady() {
			return ready && super.isReady();
		}

		protected ResultValue createValue(int index) {
			return column(getName());
		}

		protected ResultValue buildResult(ExecutionContext ctx) {
			// Records getContext at build time, so the test can check that prepare stored its
			// context before calling this hook.
			seen = getContext();
			return column("prepared");
		}

		protected Cursor buildCursor(ExecutionOptions options) {
			// Returns the options object itself, which lets the test tell this hook apart from the
			// fallback hook, which always makes a new one.
			return options;
		}

		protected Cursor buildFallbackCursor(ExecutionOptions options) {
			return new ExecutionOptions();
		}
	}

	@Test
	void preparedResultAnswersEveryGetValue() throws Exception {
		TestNode node = new TestNode("v");
		// Before prepare, each getValue call reaches createValue and builds a new object.
		assertNotSame(node.getValue(0, 0), node.getValue(0, 0));
		ExecutionContext ctx = new ExecutionContext();
		node.prepare(ctx);
		assertSame(ctx, node.seen);
		assertEquals("prepared", node.getValue(3, 1).getName());
		// After prepare, every row and column index answers with the one prepared value.
		assertSame(node.getValue(3, 1), node.getValue(0, 0));
	}

	@Test
	void childrenAndCursors() throws Exception {
		TestNode node = new TestNode("n"), a = new TestNode("a"), b = new TestNode("b"), c = new TestNode("c");
		assertTrue(node.isReady());
		// A null old child appends; replacing c, which is not a child, changes nothing, so a is
		// not added twice.
		node.replaceChild(null, a);
		node.replaceChild(null, b);
		node.replaceChild(c, a);
		assertEquals(List.of(a, b), node.getChildren());
		// Replacing b puts c at b's index, keeping the order a, c.
		node.replaceChild(b, c);
		assertEquals(List.of(a, c), node.getChildren());
		assertTrue(node.isReady());
		TestNode waiting = new TestNode("w");
		waiting.ready = false;
		c.replaceChild(null, waiting);
		// Readiness is checked through the whole subtree: waiting sits two levels down, under c.
		assertFalse(node.isReady());
		ExecutionOptions options = new ExecutionOptions();
		assertSame(options, node.openCursor(options));
		assertNotSame(options, node.openFallbackCursor(options));
	}

	@Test
	void compositeRunsChildrenInOrderUntilOneThrows() {
		List<String> ran = new ArrayList<String>();
		AbstractCompositeNode composite = new AbstractCompositeNode() {
		};
		for (String name : new String[] { "first", "second", "fail", "last" }) {
			ClauseNode child = new ValuesNode(null);
			List<Visitable> steps = new ArrayList<Visitable>();
			// Each step captures its loop name; the fail step throws before recording, so the list
			// shows how far execution got.
			steps.add(ctx -> {
				if (name.equals("fail"))
					throw new IllegalStateException(name);
				ran.add(name);
			});
			child.setVisitor(steps);
			composite.addChild(child);
		}
		assertThrows(IllegalStateException.class, () -> composite.execute(new VisitorContext() {
		}));
		// Only the children before the throwing one ran; the exception ends the loop, so last
		// never runs.
		assertEquals(List.of("first", "second"), ran);
	}

	@Test
	void visitorDispatchAndContentRules() {
		List<SqlNode> handled = new ArrayList<SqlNode>();
		List<Exception> errors = new ArrayList<Exception>();
		AbstractVisitor visitor = new AbstractVisitor(null, null, errors) {
			protected void handle(SqlNode node) {
				handled.add(node);
			}

			protected boolean shouldVisit(SqlNode node) {
				return hasContentOrLeaf(node);
			}
		};
		SqlNode source = new LiteralExpression(DataType.INTEGER, 1);
		SelectNode select = new SelectNode(source);
		select.getItems().add(source);
		ValuesNode empty = new ValuesNode(source);
		ValuesNode sourceless = new ValuesNode(null);
		StatementNode other = new StatementNode(source) {
		};
		other.getItems().add(source);
		// select has an item, the second SelectNode has none, empty has a source but no items,
		// sourceless has neither, other is a plain statement with an item, and source is a
		// literal.
		for (SqlNode node : new SqlNode[] { select, new SelectNode(source), empty, sourceless, other, source })
			visitor.dispatch(node);
		// Only select and empty reach handle; other is not handled although hasContent is true for
		// it, and empty is handled although hasContent is false for it.
		assertEquals(List.of(select, empty), handled);
		assertTrue(errors.isEmpty());
		assertTrue(AbstractVisitor.hasContent(other));
		assertFalse(AbstractVisitor.hasContent(empty));
		assertFalse(AbstractVisitor.hasContent(source));
	}

	/**
	 * Aggregation name passed first to pivot() in the counting test, in place of SUM.
	 */
	static final String COUNT = "_@@@PIVOT_COUNT_AGGREGATION@@@_";

	static PrestoStandIn presto;

	@BeforeAll
	static void start() throws Exception {
		presto = new PrestoStandIn(0);
	}

	@AfterAll
	static void stop() throws Exception {
		presto.close();
	}

	static ResultSetLike input() throws Exception {
		// The port comes from the shared server, which bound a free port when given 0.
		Connection connection = new Connection("Server=http://127.0.0.1:" + presto.getPort() + ";User=test;Schema=public");
		return new StatementFactory().create(connection, 0, "SELECT * FROM (VALUES ('a', 10), ('b', 5), ('a', 20),"
				+ " ('c', 7), ('b', NULL)) v(name, amount)").execute(null);
	}

	static PivotRelation pivot(String aggregation, String... names) throws Exception {
		List<Expression> args = new ArrayList<Expression>();
		args.add(new ParserContext(aggregation));
		for (String name : names)
			args.add(new ParserContext(name));
		return new PivotRelation(new ParserContext("PIVOT", args.toArray(new Expression[0])), new TestNode("t"), null);
	}

	static List<Cursor> run(PivotRelation pivot) throws Exception {
		ExecutionOptions options = new ExecutionOptions();
		options.add(input());
		return pivot.execute(new ExecutionContext(), options);
	}

	@Test
	void pivotSumsPerName() throws Exception {
		PivotRelation pivot = pivot("SUM", "a", "b");
		pivot.accumulate(new TestNode("amount"), null);
		List<Cursor> rows = run(pivot);
		assertEquals(1, rows.size());
		ResultValue a = rows.get(0).getColumn(0), b = rows.get(0).getColumn(1);
		assertEquals("a", a.getName());
		assertEquals("b", b.getName());
		assertEquals(Types.INTEGER, b.dataType());
		// Rows for a are 10 and 20, giving 30; b has 5 and NULL, giving 5; c is not a pivot name
		// and gets no column.
		assertEquals(30, a.getValue());
		assertEquals(5, b.getValue());
	}

	@Test
	void pivotCountsAndRules() throws Exception {
		PivotRelation pivot = pivot(COUNT, "a", "b", "d");
		pivot.accumulate(new TestNode("amount"), null);
		pivot.accumulate(new TestNode("x"), new TestNode("b"));
		// The second accumulate call still leaves the relation with one child.
		assertEquals(1, pivot.getChildren().length);
		Cursor row = run(pivot).get(0);
		// a appears twice, b has one non-null amount and d never appears, giving 2, 1 and 0.
		assertEquals(2, row.getColumn(0).getValue());
		assertEquals(1, row.getColumn(1).getValue());
		assertEquals(0, row.getColumn(2).getValue());
		// With no pivot names, construction fails; with a name but no accumulate call, the failure
		// comes only at execution.
		assertEquals("Wrong pivot data.", assertThrows(Exception.class, () -> pivot(COUNT)).getMessage());
		assertEquals("Pivot column should be specified.",
				assertThrows(RuntimeException.class, () -> run(pivot("SUM", "a"))).getMessage());
	}

	@Test
	void drainerReadsEachResultToItsEnd() throws Exception {
		ResultDrainer drainer = new ResultDrainer();
		ResultSetLike first = input(), second = input();
		drainer.addResult(first);
		drainer.addResult(second);
		// addResult reads each result to its end, so neither has a row left.
		assertFalse(first.nextRow());
		assertFalse(second.nextRow());
	}
}
