/*
 * Static string helpers; several are aliases that call another helper, so null and case rules stay
 * the same under every name, and none keeps state.
 */
package MireLia;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class StringUtil {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNullOrEmpty(String value) {
		return isEmpty(value);
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		// Two nulls are equal and null never equals a non-null value, so callers need not test for
		// null first.
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean textEquals(String a, String b) {
		return equalsIgnoreCase(a, b);
	}

	public static boolean sameText(String a, String b) {
		return equalsIgnoreCase(a, b);
	}

	public static boolean matches(String a, String b, boolean ignoreCase) {
		return ignoreCase ? equalsIgnoreCase(a, b) : a == null ? b == null : a.equals(b);
	}

	public static boolean toBoolean(String value, boolean defaultValue) {
		if (isEmpty(value))
			return defaultValue;
		String v = value.trim();
		// After trimming, only true or yes in any case, or 1, count as true; other non-empty text
		// such as "on" gives false, not the default.
		return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equals("1");
	}

	public static String fromBoolean(boolean value) {
		return value ? "true" : "false";
	}

	public static String valueOf(boolean value) {
		return fromBoolean(value);
	}

	public static String intToString(int value) {
		return String.valueOf(value);
	}

	public static String valueOrDefault(String value, String defaultValue) {
		return isEmpty(value) ? defaultValue : value;
	}

	public static String normalize(String value) {
		return value == null ? "" : value.trim().toLowerCase();
	}

	// Replaces each {n} with the n-th argument; quotes are kept as they are.
	public static String format(String pattern, Object... args) {
		// An index at or past the argument count keeps its {n} text, so format("{0}-{2}", "a")
		// gives "a-{2}"; quoteReplacement keeps $ and backslashes in arguments literal.
		return Pattern.compile("\\{(\\d+)\\}").matcher(pattern).replaceAll(m -> {
			int i = Integer.parseInt(m.group(1));
			return Matcher.quoteReplacement(i < args.length ? String.valueOf(args[i]) : m.group());
		});
	}

	public static boolean hasCause(Throwable error, Class<? extends Throwable> type) {
		for (Throwable t = error; t != null; t = t.getCause()) {
			if (type.isInstance(t))
				return true;
			// Stops on an exception that reports itself as its own cause.
			if (t.getCause() == t)
				break;
		}
		return false;
	}

	public static boolean bytesEqual(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}

	public static String bytesToString(byte[] data) {
		// ISO-8859-1 maps each byte to the char of the same value, so any byte array converts with
		// no loss.
		return data == null ? null : new String(data, StandardCharsets.ISO_8859_1);
	}

	public static String getSystemProperty(String name, String defaultValue) {
		try {
			// Returns the default when a security manager forbids reading the property.
			return System.getProperty(name, defaultValue);
		} catch (SecurityException e) {
			return defaultValue;
		}
	}
}
