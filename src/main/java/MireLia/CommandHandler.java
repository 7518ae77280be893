/*
 * A callback with a single method; an implementation can stop the delivery by throwing
 * DriverException.
 */
package MireLia;

// Receives each row that a page of a Presto answer hands to the caller.
interface CommandHandler {
	void handleResponse(ResultRow row) throws DriverException;
}
