/*
 * get returns the message as given; error formats it with args into a DriverException tagged with
 * the source.
 */
package MireLia;

class Messages {

	public static String get(String message) {
		return message;
	}

	public static DriverException error(String source, String message, Object[] args) {
		return new DriverException(source, StringUtil.format(get(message), args));
	}
}
