/*
 * Runs the library end to end: PrestoStandIn creates and fills a table by direct calls, and the
 * rows are then read back only through a Connection and a statement, printing a header of column
 * names with their types and then one tab-separated line per row.
 */
package MireLia;

// Starts the Presto stand-in, makes a small table, runs one query through the library and prints the rows.
public class Example {
	public static void main(String[] args) throws Exception {
		try (PrestoStandIn presto = new PrestoStandIn(0)) {
			presto.execute("CREATE TABLE fruit (name VARCHAR(20), price DECIMAL(5,2))");
			presto.execute("INSERT INTO fruit VALUES (?, ?), (?, ?), (?, ?)", "apple", 1.20, "pear", 0.95, "plum", 2.10);
			Connection connection = new Connection("Server=http://127.0.0.1:" + presto.getPort() + ";User=demo");
			ResultSetLike rows = new StatementFactory().create(connection, 0, "SELECT name, price FROM fruit ORDER BY name").execute(null);
			for (ResultValue column : rows.getColumns())
				System.out.print(column.getName() + " (" + column.typeName() + ")\t");
			System.out.println();
			while (rows.nextRow())
				System.out.println(rows.getObject(0) + "\t" + rows.getObject(1));
		}
	}
}
