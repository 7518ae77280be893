/*
 * Bundles a type, value, locale and signature, all fixed. Each get overload returns the value, or
 * the given default when the value is null, with the int default boxed.
 */
package MireLia;

import java.util.Locale;

class Literal {
	final DataType type;
	final Object value;
	final Locale locale;
	final Signature signature;

	public Literal(DataType type, Object value, Locale locale, Signature signature) {
		this.type = type;
		this.value = value;
		this.locale = locale;
		this.signature = signature;
	}

	public Object get(String defaultValue) {
		return value == null ? defaultValue : value;
	}

	public Object get(int defaultValue) {
		return value == null ? Integer.valueOf(defaultValue) : value;
	}
}
