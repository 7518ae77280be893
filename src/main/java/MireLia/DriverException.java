/*
 * Checked exception that carries, besides its message, the name of the component that raised it,
 * such as "Presto".
 */
package MireLia;

public class DriverException extends Exception {
	private final String source;

	public DriverException(String source, String message) {
		this(source, message, null);
	}

	public DriverException(String source, String message, Throwable cause) {
		super(message, cause);
		this.source = source;
	}

	public String getSource() {
		return source;
	}
}
