/*
 * null gives the default, a Number is truncated by intValue, and any other value is parsed as
 * trimmed text, throwing NumberFormatException when it is not numeric.
 */
package MireLia;

class IntArgs {

	public static int toInt(Object value, int defaultValue) {
		if (value == null)
			return defaultValue;
		if (value instanceof Number)
			return ((Number) value).intValue();
		return Integer.parseInt(value.toString().trim());
	}
}
