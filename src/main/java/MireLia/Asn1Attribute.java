/*
 * Base for DER elements with a fixed tag: decode reads a tag and length header, hands a copy of
 * the content bytes to the subclass's decodeFrom, and accepts the element only when decodeFrom
 * used all of them. writeTo encodes the value back through DerOutput.
 */
package MireLia;

import java.util.Arrays;

abstract class Asn1Attribute
{
	/**
	 * The single identifier byte that decode compares against; each subclass sets it in its
	 * constructor.
	 */
	int tag;
	/**
	 * Records whether the most recent decode call succeeded; it is cleared at the start of each
	 * call.
	 */
	boolean decoded;

	public abstract void writeTo(DerOutput output) throws DecodeException;

	// buffer holds only this element's content; returns the position reached in it
	protected abstract int decodeFrom(byte[] buffer, int index);

	// Returns the offset after the element at offset, or offset itself when it does not decode.
	public int decode(byte[] buffer, int offset)
	{
		decoded = false;
		int[] element = readHeader(buffer, offset);
		if (element == null || peekTag(buffer, offset) != tag)
		{
			return offset;
		}

		// Example: bytes 04 02 AA BB at offset 0 give content bounds {2, 4}, so decodeFrom gets a
		// copy holding AA BB and must return 2.
		decoded = decodeFrom(Arrays.copyOfRange(buffer, element[0], element[1]), 0) == element[1] - element[0];
		return decoded ? element[1] : offset;
	}

	// Elements after the known parts belong to later versions of the type: they are skipped whole.
	protected int finishDecode(byte[] buffer, int position)
	{
		int[] element;
		while (position < buffer.length && (element = readHeader(buffer, position)) != null)
		{
			position = element[1];
		}
		return position;
	}

	protected int peekTag(byte[] buffer, int index)
	{
		return buffer[index] & 0xff;
	}

	// {content start, end} of the element at offset, or null when it runs past the buffer
	private static int[] readHeader(byte[] buffer, int offset)
	{
		if (offset + 2 > buffer.length)
		{
			return null;
		}

		int start = offset + 2;
		int length = buffer[offset + 1] & 0xff;
		// Example: a length byte 82 followed by 01 00 gives count 2 and length 256, with the
		// content starting at offset + 4.
		if (length > 0x80)
		{
			int count = length - 0x80;
			if (start + count > buffer.length)
			{
				return null;
			}
			for (length = 0; count > 0; count--)
			{
				length = length << 8 | buffer[start++] & 0xff;
			}
		}
		// A negative length from an overlong length field, or content reaching past the buffer's
		// end, yields null.
		return length < 0 || start + length > buffer.length ? null : new int[] {start, start + length};
	}
}
