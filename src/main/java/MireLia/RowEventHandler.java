/*
 * Two callbacks, each given the Request whose getRow holds the row being built.
 */
package MireLia;

// Told when a parsed page completes a columns entry or a data row.
interface RowEventHandler {
	void handleColumnsRow(Request request) throws DriverException;

	void handleRowEnd(Request request) throws DriverException;
}
