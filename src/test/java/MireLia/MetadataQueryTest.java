/*
 * Creates two schemas with two tables and a view in a local Presto server, then runs
 * TableMetadataFetcher and JdbcColumnsQuery against it. Each runs through a Request built from a
 * connection string and name-value parameters. The tests check which objects are listed under
 * schema, catalog and table-type filters, that statements pass through only when QueryPassThrough
 * is true, and the type details of each column.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MetadataQueryTest {
	private PrestoStandIn presto;

	@BeforeEach
	void start() throws Exception {
		// A new server is made before each test and closed after it.
		presto = new PrestoStandIn(0);
		presto.execute("CREATE SCHEMA sales");
		presto.execute("CREATE SCHEMA hr");
		presto.execute("CREATE TABLE sales.orders (id INTEGER NOT NULL, note VARCHAR(40), amount DECIMAL(12,3))");
		presto.execute("CREATE TABLE hr.staff (name CHAR(8), hired DATE)");
		presto.execute("CREATE VIEW hr.staff_view AS SELECT name FROM hr.staff");
	}

	@AfterEach
	void stop() throws Exception {
		presto.close();
	}

	/**
	 * Parameters come as alternating names and values. The rows produced are read back from the
	 * request after execute.
	 */
	private List<ResultRow> run(AbstractMetadataQuery query, String settings, String sql, String... parameters) throws DriverException {
		Request request = new Request(new Connection("Server=http://127.0.0.1:" + presto.getPort() + ";User=test;" + settings), new QueryPlan(sql));
		for (int i = 0; i < parameters.length; i += 2)
			request.setParameter(parameters[i], parameters[i + 1]);
		query.execute(request);
		return request.getRows();
	}

	private String tables(String settings, String... parameters) throws DriverException {
		StringBuilder names = new StringBuilder();
		// Writes schema.table type for each row, so a whole listing compares as one string.
		for (ResultRow row : run(new TableMetadataFetcher(), settings, null, parameters))
			names.append(row.get("SchemaName")).append('.').append(row.get("TableName")).append(' ').append(row.get("TableType")).append(';');
		return names.toString();
	}

	@Test
	void listsTablesThenViewsAsFiltered() throws Exception {
		// Tables come before views, and sales.orders precedes hr.staff, so the listing is not
		// sorted by schema name. The catalog reported is memory.
		assertEquals("sales.orders TABLE;hr.staff TABLE;hr.staff_view VIEW;", tables("", "action", "get"));
		assertEquals("memory", run(new TableMetadataFetcher(), "", null, "action", "get").get(0).get("CatalogName"));
		assertEquals("sales.orders TABLE;", tables("", "action", "get", "schemaname", "sales"));
		// schemaname takes a % wildcard, so h% matches hr.
		assertEquals("hr.staff TABLE;hr.staff_view VIEW;", tables("", "action", "get", "schemaname", "h%"));
		assertEquals("hr.staff_view VIEW;", tables("", "action", "get", "tabletypes", "VIEW"));
		// Catalog and Schema in the connection string also filter, and a catalog without these
		// tables gives an empty listing.
		assertEquals("hr.staff TABLE;hr.staff_view VIEW;", tables("Catalog=memory;Schema=hr", "action", "get"));
		assertEquals("", tables("Catalog=other", "action", "get"));
	}

	@Test
	void passesDdlThroughOnlyWhenAllowed() throws Exception {
		// With passthrough on, the execute action runs the given SQL, and the new table is then
		// listed before orders.
		run(new TableMetadataFetcher(), "QueryPassThrough=true", "CREATE TABLE sales.extra (x INTEGER)", "action", "execute");
		assertEquals("sales.extra TABLE;sales.orders TABLE;", tables("Schema=sales", "action", "get"));
		// A SELECT also passes through, and its table_name column comes back as TableName.
		List<ResultRow> rows = run(new TableMetadataFetcher(), "QueryPassThrough=true", "SELECT 'x' AS table_name", "action", "execute");
		assertEquals("x", rows.get(0).get("TableName"));
		// With QueryPassThrough=false a DROP is refused with this exact message.
		DriverException e = assertThrows(DriverException.class,
				() -> run(new TableMetadataFetcher(), "QueryPassThrough=false", "DROP TABLE sales.extra", "action", "execute"));
		assertEquals("Create table or drop table is not supported when QueryPassThrough = false", e.getMessage());
	}

	/**
	 * Joins the named fields with spaces. A null field appears as the word null.
	 */
	private String field(ResultRow row, String... names) {
		StringBuilder text = new StringBuilder();
		for (String name : names)
			text.append(row.get(name)).append(' ');
		return text.toString().trim();
	}

	@Test
	void listsColumnsWithTheirTypeDetails() throws Exception {
		// Columns come sorted by name, so amount is first although id is declared first. Its
		// ColumnOrdinal of 3 keeps the declared position.
		List<ResultRow> rows = run(new JdbcColumnsQuery(), "", null, "schemaname", "sales", "tablename", "orders");
		assertEquals(3, rows.size());
		// decimal reports precision 12 and scale 3 with no ColumnSize. integer has none of the
		// three. varchar(40) has size 40, and only the NOT NULL id is NO for IsNullable.
		assertEquals("memory sales orders amount decimal 12 3 null 3", field(rows.get(0), "CatalogName", "SchemaName", "TableName",
				"ColumnName", "SystemDataType", "NumericPrecision", "NumericScale", "ColumnSize", "ColumnOrdinal"));
		assertEquals("id integer null null null NO", field(rows.get(1), "ColumnName", "SystemDataType", "ColumnSize", "NumericPrecision", "NumericScale", "IsNullable"));
		assertEquals("note varchar 40 null YES", field(rows.get(2), "ColumnName", "SystemDataType", "ColumnSize", "NumericPrecision", "IsNullable"));

		// SortColumns=false keeps declared order, name before hired, and staff% matches both the
		// table and the view.
		rows = run(new JdbcColumnsQuery(), "Schema=hr;SortColumns=false", null, "tablename", "staff%");
		assertEquals("staff name char 8", field(rows.get(0), "TableName", "ColumnName", "SystemDataType", "ColumnSize"));
		assertEquals("staff hired date null", field(rows.get(1), "TableName", "ColumnName", "SystemDataType", "ColumnSize"));
		assertEquals("staff_view name", field(rows.get(2), "TableName", "ColumnName"));
	}
}
