/*
 * A mutable box for one String, which is null until set.
 */
package MireLia;

class StringHolder {
	private String value;

	String get() {
		return value;
	}

	void set(String value) {
		this.value = value;
	}
}
