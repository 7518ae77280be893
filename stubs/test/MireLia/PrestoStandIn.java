// A stand-in for the Presto coordinator (a server that commands other machines, not rebuilt here).
package MireLia;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

// Speaks Presto's client protocol on a loopback port and runs each statement on an in-memory H2
// database holding one catalog, "memory", that a name may lead with. POST /v1/statement answers
// QUEUED with no data, the first page RUNNING with no data; the rows then come 10 a page through
// nextUri. system.jdbc.tables and system.jdbc.columns are views over H2's INFORMATION_SCHEMA.
public class PrestoStandIn implements AutoCloseable {
	private static final int PAGE = 10;
	private final HttpServer server;
	private final java.sql.Connection db;
	private final List<Query> queries = new ArrayList<Query>();

	// A statement's answer: its columns (JSON) and rows, or its error (JSON).
	private record Query(String columns, List<Object[]> rows, String error) {
	}

	public PrestoStandIn(int port) throws Exception {
		db = DriverManager.getConnection("jdbc:h2:mem:;DATABASE_TO_LOWER=TRUE");
		execute("CREATE ALIAS presto_type FOR 'MireLia.PrestoStandIn.type'");
		execute("CREATE SCHEMA jdbc");
		execute("CREATE VIEW jdbc.tables AS SELECT 'memory' table_cat, table_schema table_schem, table_name,"
				+ " CASE table_type WHEN 'VIEW' THEN 'VIEW' ELSE 'TABLE' END table_type, remarks"
				+ " FROM information_schema.tables WHERE table_schema NOT IN ('information_schema', 'jdbc')");
		execute("CREATE VIEW jdbc.columns AS SELECT 'memory' table_cat, table_schema table_schem, table_name, column_name,"
				+ " CASE UPPER(data_type) WHEN 'INTEGER' THEN 4 WHEN 'BIGINT' THEN -5 WHEN 'CHARACTER VARYING' THEN 12"
				+ " WHEN 'CHARACTER' THEN 1 WHEN 'NUMERIC' THEN 3 WHEN 'DECIMAL' THEN 3 WHEN 'DOUBLE PRECISION' THEN 8"
				+ " WHEN 'BOOLEAN' THEN 16 WHEN 'DATE' THEN 91 ELSE 1111 END data_type,"
				+ " presto_type(data_type, COALESCE(character_maximum_length, numeric_precision), numeric_scale) type_name,"
				+ " COALESCE(character_maximum_length, numeric_precision) column_size, numeric_scale decimal_digits,"
				+ " numeric_precision_radix num_prec_radix, ordinal_position, is_nullable, remarks"
				+ " FROM information_schema.columns WHERE table_schema NOT IN ('information_schema', 'jdbc')"
				+ " ORDER BY table_schema, table_name, ordinal_position");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/v1/statement", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	// Runs SQL on the database directly, as setup, with its values as parameters.
	public void execute(String sql, Object... params) throws SQLException {
		try (PreparedStatement st = db.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++)
				st.setObject(i + 1, params[i]);
			st.execute();
		}
	}

	@Override
	public void close() throws SQLException {
		server.stop(0);
		db.close();
	}

	// The Presto name of an H2 type.
	public static String type(String h2, Long size, Integer scale) {
		switch (h2.toUpperCase()) {
		case "CHARACTER VARYING": return "varchar(" + size + ")";
		case "CHARACTER": return "char(" + size + ")";
		case "NUMERIC": case "DECIMAL": return "decimal(" + size + "," + scale + ")";
		case "DOUBLE PRECISION": return "double";
		case "BINARY VARYING": return "varbinary";
		default: return h2.toLowerCase();
		}
	}

	/**
	 * The whole handler is synchronized, so requests are answered one at a time, whereas a Presto
	 * coordinator serves many queries at once.
	 */
	private synchronized void handle(HttpExchange ex) throws IOException {
		String[] path = ex.getRequestURI().getPath().split("/");
		String body;
		if (ex.getRequestMethod().equals("POST")) {
			String sql = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Only the catalog memory is recognized, by stripping it from names; Presto resolves
			// any configured catalog itself.
			sql = sql.replaceAll("(?i)system\\.jdbc\\.", "jdbc.").replaceAll("(?i)\"?memory\"?\\.(?=\"?\\w+\"?\\.)", "");
			// The statement runs to completion before the QUEUED answer is sent, whereas Presto
			// runs it while the client polls nextUri.
			queries.add(run(sql, ex.getRequestHeaders().getFirst("X-Presto-Schema")));
			body = "{\"id\":\"" + (queries.size() - 1) + "\",\"nextUri\":" + uri(queries.size() - 1, 1) + ",\"stats\":{\"state\":\"QUEUED\"}}";
		} else if (path.length == 5) {
			body = page(Integer.parseInt(path[3]), Integer.parseInt(path[4]));
		} else {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(200, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private Query run(String sql, String schema) {
		try (java.sql.Statement st = db.createStatement()) {
			if (schema != null) {
				execute("CREATE SCHEMA IF NOT EXISTS \"" + schema.replace("\"", "\"\"") + "\"");
				db.setSchema(schema);
			}
			List<Object[]> rows = new ArrayList<Object[]>();
			if (!st.execute(sql))
				return new Query(null, rows, null);
			ResultSet rs = st.getResultSet();
			ResultSetMetaData md = rs.getMetaData();
			StringBuilder columns = new StringBuilder();
			for (int i = 1; i <= md.getColumnCount(); i++)
				columns.append(i > 1 ? "," : "").append(column(md.getColumnLabel(i).toLowerCase(),
						type(md.getColumnTypeName(i), (long) md.getPrecision(i), md.getScale(i))));
			while (rs.next()) {
				Object[] row = new Object[md.getColumnCount()];
				for (int i = 0; i < row.length; i++)
					row[i] = rs.getObject(i + 1);
				rows.add(row);
			}
			return new Query("[" + columns + "]", rows, null);
		} catch (SQLException e) {
			// The error carries only message, errorCode and one of two errorName values chosen by
			// SQLSTATE class, where Presto's error also includes errorType and failure details.
			return new Query(null, null, "{\"message\":" + q(e.getMessage()) + ",\"errorCode\":" + e.getErrorCode()
					+ ",\"errorName\":" + q(e.getSQLState().startsWith("42") ? "SYNTAX_ERROR" : "GENERIC_USER_ERROR") + "}");
		}
	}

	private String page(int id, int page) {
		Query query = queries.get(id);
		StringBuilder json = new StringBuilder("{\"id\":\"" + id + "\"");
		if (query.error() != null)
			return json + ",\"error\":" + query.error() + ",\"stats\":{\"state\":\"FAILED\"}}";
		if (page == 1)
			return json + ",\"nextUri\":" + uri(id, 2) + ",\"stats\":{\"state\":\"RUNNING\"}}";
		page--;
		List<Object[]> rows = query.rows();
		if (query.columns() != null) {
			json.append(",\"columns\":").append(query.columns()).append(",\"data\":[");
			for (int r = (page - 1) * PAGE; r < Math.min(rows.size(), page * PAGE); r++) {
				json.append(r > (page - 1) * PAGE ? ",[" : "[");
				for (int c = 0; c < rows.get(r).length; c++) {
					Object v = rows.get(r)[c];
					json.append(c > 0 ? "," : "").append(v instanceof Number || v instanceof Boolean ? v : q(v));
				}
				json.append(']');
			}
			json.append(']');
		}
		boolean more = page * PAGE < rows.size();
		if (more)
			json.append(",\"nextUri\":").append(uri(id, page + 2));
		return json + ",\"stats\":{\"state\":\"" + (more ? "RUNNING" : "FINISHED") + "\"}}";
	}

	private String uri(int id, int page) {
		return "\"http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort() + "/v1/statement/" + id + "/" + page + "\"";
	}

	private static String column(String name, String type) {
		int paren = type.indexOf('(');
		StringBuilder args = new StringBuilder();
		if (paren > 0)
			for (String arg : type.substring(paren + 1, type.length() - 1).split(","))
				args.append(args.length() > 0 ? "," : "").append("{\"kind\":\"LONG\",\"value\":").append(arg).append('}');
		return "{\"name\":" + q(name) + ",\"type\":" + q(type) + ",\"typeSignature\":{\"rawType\":"
				+ q(paren > 0 ? type.substring(0, paren) : type) + ",\"arguments\":[" + args + "]}}";
	}

	private static String q(Object value) {
		if (value == null)
			return "null";
		StringBuilder s = new StringBuilder("\"");
		for (char c : value.toString().toCharArray())
			s.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return s.append('"').toString();
	}
}
