/*
 * Carries one call from its inputs to delivered rows. execute records the page's handler, options
 * and callback, fetches the answer, opens a page and builds a PrestoResponseHandler. Rows built
 * with setField and emitRow land in that page. flush filters the page and passes it, with the
 * latest next URI, to the handler. Outside a page, emitted rows collect in getRows.
 */
package MireLia;

import java.util.ArrayList;
import java.util.List;

// One call on a Connection: its inputs (a copy of the connection's settings plus parameters such as
// action, catalogname, schemaname, tablename, tabletypes, rows@next, schemaonly), its plan, and its
// output: the row being built and the rows emitted, where rows with @isschema describe the columns.
class Request implements QueryProgressListener {
	private final Connection connection;
	private final QueryPlan plan;
	private final SettingsBag settings;
	private final List<ResultValue> filters = new ArrayList<ResultValue>();
	private final List<ResultRow> rows = new ArrayList<ResultRow>();
	private ResultRow row = new ResultRow();
	// while a page is read: its rows, its answer, and where they go
	private List<ResultRow> page;
	private String response;
	private String nextUri;
	private ResultHandler handler;
	private SettingsBag pageOptions;
	private CommandHandler callback;
	private boolean schemaSent;

	public Request(Connection connection, QueryPlan plan) {
		this.connection = connection;
		this.plan = plan;
		this.settings = connection.getSettings().copy();
	}

	public Connection getConnection() {
		return connection;
	}

	public QueryPlan getPlan() {
		return plan;
	}

	public SettingsBag getSettings() {
		return settings;
	}

	public String getParameter(String name) {
		return settings.get(name);
	}

	public void setParameter(String name, String value) {
		settings.set(name, value);
	}

	public List<ResultValue> getFilters() {
		return filters;
	}

	public List<ResultRow> getRows() {
		return rows;
	}

	public ResultRow getRow() {
		return row;
	}

	void setRow(ResultRow row) {
		this.row = row;
	}

	public void setField(String name, String value) {
		row.set(name, value);
	}

	/**
	 * Rows go to the open page if there is one, else straight to rows; a fresh row follows, so
	 * setField never changes an emitted row.
	 */
	public void emitRow() {
		(page != null ? page : rows).add(row);
		row = new ResultRow();
	}

	String getResponse() {
		return response;
	}

	// Reads one page as execute does and gives back the rows handed to the callback.
	public ResultRow[] executeQuery(ResultHandler handler, SettingsBag options) throws DriverException {
		// The array holds only rows the handler passes to the callback; a ResultStreamer passes
		// none, so the array comes back empty and the rows land in getRows.
		List<ResultRow> answer = new ArrayList<ResultRow>();
		execute(handler, options, answer::add);
		return answer.toArray(new ResultRow[0]);
	}

	// Reads one page: the statement's first answer for a ColumnsRequest, else the page at options' uri.
	public void execute(ResultHandler handler, SettingsBag options, CommandHandler callback) throws DriverException {
		// These are set before the exchange because flush reads them.
		this.handler = handler;
		this.pageOptions = options;
		this.callback = callback;
		// Passes true only when the handler is a ColumnsRequest.
		response = connection.exchange(options, handler instanceof ColumnsRequest);
		page = new ArrayList<ResultRow>();
		// Reset so that a page that reports no next URI delivers null.
		nextUri = null;
		// The request serves both as the target of the parser and as its progress listener.
		QueryResponseHandler parser = new PrestoResponseHandler(this, this);
		parser.checkError();
	}

	// Hands the page's rows to the handler: columns rows only when pushschema asks and none were
	// handed yet, data rows unless schemaonly.
	void flush() throws DriverException {
		// pushColumns is fixed once per page: with pushschema true, the schema rows of the first
		// page are kept, and schemaSent then drops those of later pages.
		boolean pushColumns = StringUtil.toBoolean(pageOptions.get("pushschema"), false) && !schemaSent;
		boolean schemaOnly = QueryFlags.isSchemaOnly(pageOptions);
		List<ResultRow> kept = new ArrayList<ResultRow>();
		// With pushschema true and schemaonly false, a first page of 2 schema rows and 3 data rows
		// keeps all 5, and a second page keeps only its data rows; with schemaonly true, data rows
		// are always dropped.
		for (ResultRow r : page) {
			boolean schema = r.get("@isschema") != null;
			if (schema ? pushColumns : !schemaOnly)
				kept.add(r);
			schemaSent |= schema && pushColumns;
		}
		// Cleared before delivery, so rows emitted from then on go to rows.
		page = null;
		handler.deliver(this, kept, nextUri, callback);
	}

	@Override
	public void onNextUri(String uri) {
		nextUri = uri;
	}

	@Override
	public void onStateChanged(boolean running) {
		// Only logs; no state changes.
		Trace.log("Presto query " + (running ? "running" : "queued"));
	}
}
