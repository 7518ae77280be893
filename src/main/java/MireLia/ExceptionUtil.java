/*
 * Gives a throwable's message, falling back to its toString when the message is null.
 */
package MireLia;

class ExceptionUtil {

	public static String getMessage(Throwable error) {
		String message = error.getMessage();
		return message == null ? error.toString() : message;
	}

	public static String describe(Throwable error) {
		return getMessage(error);
	}
}
