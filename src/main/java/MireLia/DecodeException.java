/*
 * Unchecked, so decode failures can pass up without throws clauses.
 */
package MireLia;

public class DecodeException extends RuntimeException {
	public DecodeException(String message) {
		super(message);
	}

	public DecodeException(String message, Throwable cause) {
		super(message, cause);
	}

	public DecodeException(int code, String message) {
		super(message);
	}
}
