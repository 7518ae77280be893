/*
 * Holds the shared empty byte array that ByteBuilder starts from and goes back to on reset.
 */
package MireLia;

abstract class AbstractByteUtil {
	public static final byte[] EMPTY_BYTES = new byte[0];
}
