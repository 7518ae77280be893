/*
 * Callbacks fired while a page is parsed; Request implements them, storing the URI for delivery
 * and logging the state.
 */
package MireLia;

// Told the next URI and the state of a query as its pages are read.
interface QueryProgressListener {
	void onNextUri(String uri);

	// running is false while the query is still queued
	void onStateChanged(boolean running);
}
