/*
 * Request.flush calls deliver once per page, with the rows it kept.
 */
package MireLia;

import java.util.List;

// Decides how the rows of one page reach the request's output or the callback.
interface ResultHandler {
	// Each row becomes the request's current row and goes to the callback carrying the page's next URI
	// as rows@next.
	default void deliver(Request request, List<ResultRow> rows, String nextUri, CommandHandler callback)
			throws DriverException {
		for (ResultRow row : rows) {
			// Overwrites any earlier rows@next; a null URI is stored as the value.
			row.set("rows@next", nextUri);
			// Set before the callback, so the callback sees this row as the request's current row.
			request.setRow(row);
			callback.handleResponse(row);
		}
	}
}
