/*
 * Pins down edge-case behaviour of the ByteStrings helpers, ChunkedBuffer and IntList, using ASCII
 * text so that expected byte arrays read as strings.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BytesTest {
	@Test
	void copyRangeClamps() {
		byte[] ten = "0123456789".getBytes();
		// A length that runs past the end stops at the last byte, so five bytes from index 8 give
		// "89".
		assertArrayEquals("89".getBytes(), ByteStrings.copyRange(ten, 8, 5));
		assertArrayEquals("01".getBytes(), ByteStrings.copyRange(ten, -3, 2));
		assertArrayEquals("9".getBytes(), ByteStrings.copyRange(ten, 9, Integer.MAX_VALUE));
		// A start past the array with a negative length gives an empty array, and null input gives
		// the shared EMPTY_BYTES instance.
		assertEquals(0, ByteStrings.copyRange(ten, 12, -1).length);
		assertSame(ByteStrings.EMPTY_BYTES, ByteStrings.copyRange(null, 0, 1));
	}

	@Test
	void intBytes() {
		assertArrayEquals(new byte[] {0}, ByteStrings.intToMinimalBytes(0));
		// Low byte first with high zero bytes dropped, while -2 keeps all four bytes.
		assertArrayEquals(new byte[] {0x34, 0x12}, ByteStrings.intToMinimalBytes(0x1234));
		assertArrayEquals(new byte[] {-2, -1, -1, -1}, ByteStrings.intToMinimalBytes(-2));
		// The low bytes come high byte first, and a count above four is capped: 2 gives {2, 3} and
		// 9 gives {0, 1, 2, 3}.
		assertArrayEquals(new byte[] {2, 3}, ByteStrings.intToBytes(0x010203, 2));
		assertArrayEquals(new byte[] {0, 1, 2, 3}, ByteStrings.intToBytes(0x010203, 9));
	}

	@Test
	void splitString() {
		// The third argument trims pieces and the fourth keeps empty ones, but a trailing empty
		// piece is dropped in every case, and empty input gives no pieces.
		assertArrayEquals(new String[] {"", "a", "", "b"}, ByteStrings.splitString(", a ;, b ,", ",;", true, true));
		assertArrayEquals(new String[] {" a ", " b "}, ByteStrings.splitString(" a ,, b ", ",", false, false));
		assertArrayEquals(new String[] {"a"}, ByteStrings.splitString("a, ", ",", true, false));
		assertEquals(0, ByteStrings.splitString("", ",", true, true).length);
	}

	@Test
	void cStringsAndNumbers() {
		// A closing zero byte is dropped from the UTF-8 text, while a zero in the middle stays in
		// the string.
		assertEquals("h\u00e9", ByteStrings.bytesToCString(new byte[] {'h', (byte) 0xc3, (byte) 0xa9, 0}));
		assertEquals("h\0i", ByteStrings.bytesToCString(new byte[] {'h', 0, 'i'}));
		assertEquals(255, ByteStrings.parseHex("fF"));
		// Eight f digits give 4294967295, not -1, so the result is not read as a signed int.
		assertEquals(0xffffffffL, ByteStrings.parseHex("ffffffff"));
		assertEquals(-12, ByteStrings.parseDecimal("-12"));
		assertThrows(NumberFormatException.class, () -> ByteStrings.parseDecimal("1f"));
	}

	@Test
	void chunkedBufferReadsInOrderAcrossChunks() {
		ChunkedBuffer buf = new ChunkedBuffer();
		buf.append("xabcx".getBytes(), 1, 3);
		buf.append("defg".getBytes(), 0, 4);
		byte[] first = buf.readBytes(2);
		// This read crosses a chunk boundary: after "ab" it takes "c" from the first chunk and
		// "def" from the second.
		assertArrayEquals("cdef".getBytes(), buf.readBytes(4));
		assertArrayEquals("ab".getBytes(), first);
		assertEquals(1, buf.getSize());
		buf.append("h".getBytes(), 0, 1);
		// Asking for more than is buffered returns only what remains.
		assertArrayEquals("gh".getBytes(), buf.readBytes(4));
		assertEquals(0, buf.getSize());
		assertEquals(0, buf.readBytes(3).length);
	}

	@Test
	void intListFindsItsInts() {
		IntList list = new IntList();
		list.add(3);
		list.add(-7);
		assertEquals(-7, list.getIntAt(1));
		assertTrue(list.containsInt(-7));
		assertFalse(list.containsInt(5));
	}
}
