/*
 * format looks the message up through Messages before filling in args; create formats the raw
 * message.
 */
package MireLia;

class Errors {

	public static String format(String message, Object[] args) {
		return StringUtil.format(Messages.get(message), args);
	}

	public static DriverException create(String source, String message, Object[] args) {
		return new DriverException(source, StringUtil.format(message, args));
	}
}
