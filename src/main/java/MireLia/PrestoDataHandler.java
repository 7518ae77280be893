/*
 * Wraps a PrestoResponseHandler; flush calls its request's flush, which filters the current page
 * and hands it to the request's handler.
 */
package MireLia;

// Hands the rows of a parsed page on to its request.
class PrestoDataHandler implements DataHandler {
	private final PrestoResponseHandler parser;

	public PrestoDataHandler(PrestoResponseHandler parser) {
		this.parser = parser;
	}

	@Override
	public void flush() throws DriverException {
		parser.request.flush();
	}
}
