/*
 * Static helpers for copying byte arrays, packing ints into bytes, splitting strings on any of
 * several delimiter characters, and converting between bytes and text. Text conversion uses either
 * the platform default charset or UTF-8 with a default-charset fallback. The remaining methods are
 * thin wrappers over String, StringBuffer and Long parsing, so they throw whatever those library
 * calls throw.
 */
package MireLia;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

class ByteStrings extends AbstractByteUtil {
	ByteStrings() {
	}

	public static byte[] copyBytes(byte[] source) {
		return source == null ? EMPTY_BYTES
				: copyRangeInternal(source, 0, source.length);
	}

	public static byte[] copyRange(byte[] source, int offset, int length) {
		if (source == null) {
			return EMPTY_BYTES;
		}
		// Clamps the offset into 0..length and then the length to what remains, so out-of-range
		// arguments give a shorter or empty copy instead of an exception; e.g. a 5-byte source
		// with offset 3 and length 10 copies 2 bytes.
		if (offset < 0) {
			offset = 0;
		} else if (offset > source.length) {
			offset = source.length;
		}
		if (length < 0) {
			length = 0;
		}
		if (length > source.length - offset) {
			length = source.length - offset;
		}

		return copyRangeInternal(source, offset, length);
	}

	private static byte[] copyRangeInternal(byte[] source, int offset, int length) {
		byte[] result = new byte[length];
		System.arraycopy(source, offset, result, 0, length);
		return result;
	}

	// least significant byte first, without the unused high bytes
	static byte[] intToMinimalBytes(int number) {
		int count = 4;
		int mask = 0xFF000000;
		// Drops zero high bytes but keeps at least one: 0x1234 gives {0x34, 0x12}, 0 gives a
		// single zero byte, and a negative number keeps all four.
		while (count > 1 && (number & mask) == 0) {
			--count;
			mask >>>= 8;
		}
		byte[] result = new byte[count];
		for (int i = 0; i < count; ++i) {
			result[i] = (byte) number;
			number >>>= 8;
		}
		return result;
	}

	// most significant byte first, at most four bytes
	static byte[] intToBytes(int number, int count) {
		// Only the low len bytes are written, so higher bytes are lost when count is under 4:
		// 0x01020304 with count 2 gives {0x03, 0x04}. Counts above 4 still give four bytes.
		int len = Math.min(count, 4);
		byte[] result = new byte[len];
		for (int i = 0; i < len; ++i) {
			result[len - i - 1] = (byte) (number & 0xFF);
			number >>= 8;
		}
		return result;
	}

	public static String[] splitString(
			String input,
			String delimiters,
			boolean trimWhitespace,
			boolean preserveEmpty) {
		if (input == null || input.length() == 0) {
			return new String[0];
		}
		char[] buffer = input.toCharArray();
		char[] separators = delimiters.toCharArray();
		Vector<String> tokens = new Vector<String>();
		int tokenStart = 0;

		for (int pos = 0; pos < buffer.length; ++pos) {
			// Each position is tested against every delimiter character. On a hit, the text since
			// the previous delimiter becomes a token, trimmed if asked, and is kept unless it is
			// empty and empty tokens are not preserved.
			for (int i = 0; i < separators.length; ++i) {
				if (buffer[pos] == separators[i]) {
					int trimmedStart = tokenStart;
					int trimmedEnd = pos;
					if (trimWhitespace) {
						while (trimmedStart < trimmedEnd && Character.isWhitespace(buffer[trimmedStart])) {
							++trimmedStart;
						}
						while (trimmedStart < trimmedEnd && Character.isWhitespace(buffer[trimmedEnd - 1])) {
							--trimmedEnd;
						}
					}
					if (trimmedStart != trimmedEnd || preserveEmpty) {
						tokens.add(input.substring(trimmedStart, trimmedEnd));
					}
					tokenStart = pos + 1;
					break;
				}
			}
		}

		// Text after the last delimiter is added here. A trailing delimiter leaves nothing, so no
		// empty final token is produced even with preserveEmpty.
		if (tokenStart < input.length()) {
			String tail = input.substring(tokenStart);
			if (trimWhitespace) {
				tail = tail.trim();
			}
			if (tail.length() > 0 || preserveEmpty) {
				tokens.add(tail);
			}
		}

		return tokens.toArray(new String[0]);
	}

	static String bytesToString(byte[] bytes) {
		return new String(bytes);
	}

	static String bytesToStringRange(byte[] bytes, int offset, int length) {
		return new String(bytes, offset, length);
	}

	// drops one trailing zero terminator if present
	static String bytesToCString(byte[] bytes) {
		if (bytes != null && bytes.length > 0 && bytes[bytes.length - 1] == 0) {
			return bytesToUtf8(bytes, 0, bytes.length - 1);
		}
		return bytesToUtf8(bytes, 0, bytes.length);
	}

	static String bytesToUtf8(byte[] bytes, int offset, int length) {
		try {
			return new String(bytes, offset, length, "UTF8");
		} catch (UnsupportedEncodingException error) {
			return new String(bytes, offset, length);
		}
	}

	static byte[] stringToBytes(String text) {
		return text.getBytes();
	}

	static byte[] stringToUtf8Bytes(String text) {
		try {
			return text.getBytes("UTF8");
		} catch (UnsupportedEncodingException error) {
			return text.getBytes();
		}
	}

	static long parseHex(String text) {
		return Long.parseLong(text, 16);
	}

	public static char charAtBuffer(StringBuffer buffer, int index) {
		return buffer.charAt(index);
	}

	public static String substringBuffer(StringBuffer buffer, int start, int end) {
		return buffer.substring(start, end);
	}

	public static String substringFromBuffer(StringBuffer buffer, int start) {
		return buffer.substring(start);
	}

	public static String substringFrom(String value, int start) {
		return value.substring(start);
	}

	public static String substringRange(String value, int start, int end) {
		return value.substring(start, end);
	}

	public static long parseDecimal(String value) {
		return parseWithRadix(value, 10);
	}

	public static long parseWithRadix(String value, int radix) {
		return Long.parseLong(value, radix);
	}
}
