/*
 * Records the page's next URI, then delivers through ResultHandler's default; getNextUri reports
 * the last page's URI, or null before any page.
 */
package MireLia;

import java.util.List;

// Hands each row of a page to the callback, and keeps the page's next URI.
class ResultCollector implements ResultHandler {
	protected String nextUri;

	public String getNextUri() {
		return nextUri;
	}

	@Override
	public void deliver(Request request, List<ResultRow> rows, String nextUri, CommandHandler callback)
			throws DriverException {
		this.nextUri = nextUri;
		ResultHandler.super.deliver(request, rows, nextUri, callback);
	}
}
