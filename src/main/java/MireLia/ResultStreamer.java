/*
 * Skips the callback: rows pile up on the request's row list across pages, and only the latest
 * next URI is kept.
 */
package MireLia;

import java.util.List;

// Passes the rows of a page straight to the request's output, and keeps the page's next URI.
class ResultStreamer extends ResultCollector {
	@Override
	public void deliver(Request request, List<ResultRow> rows, String nextUri, CommandHandler callback) {
		this.nextUri = nextUri;
		request.getRows().addAll(rows);
	}
}
