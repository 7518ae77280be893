/*
 * A subclass provides the Request and its row handling. Callers set the handler, the three paths
 * and strict mode, then call parse. read keeps currentPath as shared state: it appends a key on
 * entering a field and cuts it back on leaving. Arrays add nothing, so every element shares its
 * array's path.
 */
package MireLia;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

// Walks one JSON page of the request's answer. Each entry of the columns array becomes a columns row
// whose fields are its lowercased flattened paths (the column name path gives "columnname"), each
// array of the data array a data row named by the column names (columns of one name give one field
// holding their values in order); every value reaches captureValue with currentPath ("/json/..."
// down to its key) and currentValue set.
abstract class JsonResponseParser {
	private static final JsonFactory FACTORY = new JsonFactory();
	protected final Request request;
	protected final StringBuilder currentPath = new StringBuilder("/json");
	protected String currentValue;
	private final List<String> columnNames = new ArrayList<String>();
	private RowEventHandler rowEventHandler;
	private String columnsPath;
	private String columnNamePath;
	private String dataPath;
	private boolean strict;

	protected JsonResponseParser(Request request) {
		this.request = request;
	}

	public void setRowEventHandler(RowEventHandler handler) {
		this.rowEventHandler = handler;
	}

	// Paths are written "$.a.b".
	public void setColumnsPath(String path) {
		columnsPath = toPath(path);
	}

	public void setColumnNamePath(String path) {
		columnNamePath = toPath(path);
	}

	public void setDataPath(String path) {
		dataPath = toPath(path);
	}

	// Strict mode refuses an object that repeats a key.
	public void setStrictMode(boolean strict) {
		this.strict = strict;
	}

	private static String toPath(String path) {
		// substring(1) drops the leading $, so "$.columns.name" becomes "/json/columns/name".
		return "/json" + path.substring(1).replace('.', '/');
	}

	protected void parse() throws DriverException {
		try (JsonParser parser = FACTORY.createParser(request.getResponse())) {
			if (strict)
				parser.enable(JsonParser.Feature.STRICT_DUPLICATE_DETECTION);
			parser.nextToken();
			read(parser, "json");
		} catch (IOException e) {
			// Jackson reports malformed JSON, and a repeated key in strict mode, as IOExceptions,
			// so both arrive here.
			throw new DriverException("Presto", "Unable to read the server's answer: " + e.getMessage(), e);
		}
	}

	private void read(JsonParser parser, String key) throws IOException, DriverException {
		String path = currentPath.toString();
		if (parser.currentToken() == JsonToken.START_OBJECT) {
			markErrorStart(key);
			while (parser.nextToken() == JsonToken.FIELD_NAME) {
				String name = parser.currentName();
				currentPath.append('/').append(name);
				parser.nextToken();
				read(parser, name);
				// Cutting back to the saved length stops sibling keys from piling up: after
				// "/json/columns" the next field starts again from "/json".
				currentPath.setLength(path.length());
			}
			// Fires once per object at the columns path, that is after each columns entry's fields
			// are captured.
			if (path.equals(columnsPath))
				rowEventHandler.handleColumnsRow(request);
		} else if (parser.currentToken() == JsonToken.START_ARRAY) {
			markErrorStart(key);
			boolean data = path.equals(dataPath);
			while (parser.nextToken() != JsonToken.END_ARRAY) {
				if (!data) {
					read(parser, key);
					continue;
				}
				// Each data element must itself be an array, and the i-th value takes the i-th
				// column name. The columns must therefore come before the data, and a row longer
				// than the names throws IndexOutOfBoundsException.
				request.getRow().select("*");
				for (int i = 0; parser.nextToken() != JsonToken.END_ARRAY; i++)
					request.getRow().add(columnNames.get(i), text(parser));
				rowEventHandler.handleRowEnd(request);
			}
		} else {
			currentValue = parser.currentToken() == JsonToken.VALUE_NULL ? null : parser.getText();
			captureValue(key);
		}
	}

	// A nested value keeps its JSON text.
	private static String text(JsonParser parser) throws IOException {
		if (!parser.currentToken().isStructStart())
			return parser.currentToken() == JsonToken.VALUE_NULL ? null : parser.getText();
		StringWriter out = new StringWriter();
		try (JsonGenerator generator = FACTORY.createGenerator(out)) {
			// Copying moves the parser onto the closing token, so the caller's next nextToken
			// reaches the following value.
			generator.copyCurrentStructure(parser);
		}
		return out.toString();
	}

	// Called as an object or array starts under key; an entry of the columns array starts a fresh row.
	public void markErrorStart(String key) {
		if (currentPath.toString().equals(columnsPath))
			request.getRow().select("*");
	}

	// Called for each value; values inside a columns entry become fields of the columns row.
	public void captureValue(String key) {
		String path = currentPath.toString();
		if (path.equals(columnNamePath)) {
			// Names are only appended, never cleared, so indices follow the order names appeared
			// since this parser was made.
			columnNames.add(currentValue);
			request.getRow().add("columnname", currentValue);
		} else if (path.startsWith(columnsPath + "/")) {
			// The field is the path below the entry with dots for slashes, e.g.
			// "/json/columns/type/raw" gives "type.raw"; the name path is stored only as
			// columnname.
			request.getRow().add(path.substring(columnsPath.length() + 1).replace('/', '.'), currentValue);
		}
	}
}
