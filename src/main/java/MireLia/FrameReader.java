/*
 * Frame subclasses write and read their fields through this one buffer, and values read back come
 * out in the order they were written.
 */
package MireLia;

import java.util.Arrays;

/**
 * Frame bytes in one buffer: writes go to the end, reads consume from the front, big-endian.
 */
class FrameReader {
	private byte[] data = new byte[32];
	private int writeIndex;
	private int readIndex;

	public void writeByte(int value) {
		if (writeIndex == data.length) {
			// Doubling from 32 keeps appends amortized constant.
			data = Arrays.copyOf(data, writeIndex * 2);
		}
		data[writeIndex++] = (byte) value;
	}

	public void writeInt(int value) {
		for (int shift = 24; shift >= 0; shift -= 8) {
			writeByte(value >>> shift);
		}
	}

	public void writeLong(long value) {
		writeInt((int) (value >>> 32));
		writeInt((int) value);
	}

	// RFC 9000 section 16: the two top bits of the first byte give the length, 1, 2, 4 or 8 bytes
	public void writeVarLong(long value) {
		int log = value < 0x40 ? 0 : value < 0x4000 ? 1 : value < 0x40000000 ? 2 : 3;
		int bytes = 1 << log;
		// Example: 300 gives log 1, two bytes, and 300 | 1 << 14 = 0x412C, written as 0x41 0x2C.
		// readVarLong sees top bits 01, reads one more byte and masks them off. Values from 0 to
		// 2^62 - 1 round-trip.
		value |= (long) log << (bytes * 8 - 2);
		for (int shift = (bytes - 1) * 8; shift >= 0; shift -= 8) {
			writeByte((int) (value >>> shift));
		}
	}

	public int readByte() {
		// Reads never check writeIndex, so callers must read only what was written.
		return data[readIndex++] & 0xFF;
	}

	public int readInt() {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			value = value << 8 | readByte();
		}
		return value;
	}

	public long readLong() {
		// The mask keeps the low half from sign-extending; the left readInt runs first, so the
		// high word is taken first.
		return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL;
	}

	public long readVarLong() {
		int first = readByte();
		long value = first & 0x3F;
		for (int i = (1 << (first >>> 6)) - 1; i > 0; i--) {
			value = value << 8 | readByte();
		}
		return value;
	}
}
