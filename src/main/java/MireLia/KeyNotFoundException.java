/*
 * Carries only a message; being checked, it must be declared or caught by callers.
 */
package MireLia;

// A statement's result lacks a key column named by the KeyColumns setting.
class KeyNotFoundException extends Exception {
	public KeyNotFoundException(String message) {
		super(message);
	}
}
