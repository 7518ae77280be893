/*
 * Request.execute calls checkError right after it builds its PrestoResponseHandler.
 */
package MireLia;

interface QueryResponseHandler {
	void checkError() throws DriverException;
}
