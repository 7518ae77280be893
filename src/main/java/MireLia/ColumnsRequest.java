/*
 * deliver builds a new row on each call and ignores request and rows, so only the uri reaches the
 * callback.
 */
package MireLia;

import java.util.List;

// Sends the statement; its first answer reaches the callback as one row holding only its nexturi.
class ColumnsRequest implements ResultHandler {
	@Override
	public void deliver(Request request, List<ResultRow> rows, String nextUri, CommandHandler callback)
			throws DriverException {
		ResultRow row = new ResultRow();
		row.set("nexturi", nextUri);
		callback.handleResponse(row);
	}
}
