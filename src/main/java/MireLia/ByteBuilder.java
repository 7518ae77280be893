/*
 * Gathers byte ranges into one array by reallocating on every append, so each append costs the
 * current length plus the new bytes.
 */
package MireLia;

/**
 * The buffer always holds exactly the appended bytes, and reset starts a new one, so an array
 * from getBuffer is never changed by later use.
 */
class ByteBuilder {
	private byte[] buffer = AbstractByteUtil.EMPTY_BYTES;

	public void reset() {
		buffer = AbstractByteUtil.EMPTY_BYTES;
	}

	// copies data[from..to)
	public void append(byte[] data, int from, int to) {
		// from greater than to gives a negative array size and throws; from equal to to still
		// copies the buffer into a new array.
		byte[] grown = new byte[buffer.length + to - from];
		System.arraycopy(buffer, 0, grown, 0, buffer.length);
		System.arraycopy(data, from, grown, buffer.length, to - from);
		buffer = grown;
	}

	public int length() {
		return buffer.length;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public byte[] toByteArray() {
		// Unlike getBuffer, returns a copy the caller may change.
		return buffer.clone();
	}
}
