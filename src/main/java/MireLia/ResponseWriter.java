/*
 * Receives the request context to set up first, then each response item to write.
 */
package MireLia;

public interface ResponseWriter {

	void configure(RequestContext requestConfig) throws DriverException;

	void writeItem(RequestContext requestConfig, ResponseItem item) throws DriverException;
}
