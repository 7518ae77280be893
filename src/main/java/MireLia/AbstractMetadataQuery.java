/*
 * Subclasses implement execute and read the fields that prepare fills. Every field is null until
 * prepare runs, so prepare must come before getCatalogName or any field read.
 */
package MireLia;

import java.util.List;

// A query run for one Request; prepare takes from the request what the queries read.
abstract class AbstractMetadataQuery {
	// the request of the call, under the names the queries use
	protected Request connection;
	protected Request provider;
	// the request's settings: the connection's settings copied for the call plus the per-call inputs
	protected SettingsBag params;
	protected SettingsBag properties;
	protected SettingsBag options;
	protected QueryPlan query;
	protected QueryPlan statement;
	// filter columns, each holding the value it must equal
	protected List<ResultValue> columns;
	protected Connection session;

	protected void prepare(Request request) {
		// Each group of fields points at the same object, so a change made through one name is
		// seen through the others.
		connection = provider = request;
		params = properties = options = request.getSettings();
		query = statement = request.getPlan();
		columns = request.getFilters();
		session = request.getConnection();
	}

	public abstract void execute(Request request) throws DriverException;

	public String getCatalogName() {
		// Reads the catalog setting from the request's bag; getDefaultCatalog returns the same
		// value.
		return options.get("catalog");
	}

	public String getDefaultCatalog() {
		return getCatalogName();
	}
}
