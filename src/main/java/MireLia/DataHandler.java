/*
 * A sink with one flush operation, which can fail with DriverException.
 */
package MireLia;

interface DataHandler {
	void flush() throws DriverException;
}
