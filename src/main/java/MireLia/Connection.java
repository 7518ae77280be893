/*
 * Holds the parsed settings, a variable map, and an HTTP client and metadata factory that are both
 * built on first use. exchange makes one HTTP round trip and returns the raw response body as
 * text.
 */
package MireLia;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

// The driver's connection to one Presto server; its settings come from a string such as
// "Server=http://localhost:8080;User=test;Catalog=memory;Schema=default".
class Connection {
	private final SettingsBag settings = new SettingsBag();
	private MetadataFactory metadataFactory;
	private HttpClient http;
	private final Map<String, Object> variables = new HashMap<String, Object>();

	public Connection(String settings) {
		this.settings.parse(settings);
	}

	public SettingsBag getSettings() {
		return settings;
	}

	public Locale getLocale() {
		return Locale.getDefault();
	}

	// The session's variables, shared by the session contexts built over this connection.
	public Map<String, Object> getVariables() {
		return variables;
	}

	// One exchange of the client protocol: POST the statement (sql_query) to the Server's /v1/statement, or
	// GET the uri of a following page; user, catalog and schema go in the X-Presto headers.
	public String exchange(SettingsBag options, boolean statement) throws DriverException {
		// Every address and header value comes from options, not from this connection's own
		// settings.
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(statement ? options.get("server") + "/v1/statement" : options.get("uri")));
		// Empty or missing values send no header; for example, with no Catalog set, only
		// X-Presto-User and X-Presto-Schema can be sent.
		for (String name : new String[] { "User", "Catalog", "Schema" })
			if (!StringUtil.isEmpty(options.get(name)))
				request.header("X-Presto-" + name, options.get(name));
		if (statement)
			request.POST(HttpRequest.BodyPublishers.ofString(options.get("sql_query")));
		try {
			// The client is built on the first exchange and reused by the later ones on this
			// connection, and it speaks only HTTP/1.1.
			if (http == null)
				http = HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build();
			HttpResponse<String> response = http.send(request.build(), HttpResponse.BodyHandlers.ofString());
			// Any status but 200, other 2xx codes included, becomes a DriverException that carries
			// the body.
			if (response.statusCode() != 200)
				throw new DriverException("Presto", "HTTP " + response.statusCode() + ": " + response.body());
			return response.body();
		} catch (IOException | InterruptedException e) {
			// Network failures and interruption both surface as DriverException, with the cause
			// kept.
			throw new DriverException("Presto", ExceptionUtil.getMessage(e), e);
		}
	}

	public MetadataFactory getMetadataFactory() {
		if (metadataFactory == null)
			metadataFactory = new MetadataFactory(this);
		return metadataFactory;
	}
}
