/*
 * Builds DER bytes in memory: elements are appended in order, and wrap nests everything written so
 * far, so children are written first and wrapped last.
 */
package MireLia;

import java.io.ByteArrayOutputStream;

class DerOutput
{
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public void write(byte[] data)
	{
		bytes.writeBytes(data);
	}

	// writes one tag-length-value element, the length in DER's short or long form
	public void write(int tag, byte[] content)
	{
		bytes.write(tag);
		int length = content.length;
		if (length < 0x80)
		{
			bytes.write(length);
		}
		else
		{
			// Bytes needed for the length: 300 has 23 leading zeros, (39 - 23) / 8 = 2, so 0x82
			// 0x01 0x2C follow the tag.
			int count = (39 - Integer.numberOfLeadingZeros(length)) / 8;
			bytes.write(0x80 | count);
			for (int shift = 8 * (count - 1); shift >= 0; shift -= 8)
			{
				bytes.write(length >>> shift);
			}
		}
		bytes.writeBytes(content);
	}

	// makes everything written so far the content of one element with this tag
	public void wrap(int tag)
	{
		byte[] content = toByteArray();
		bytes.reset();
		write(tag, content);
	}

	public byte[] toByteArray()
	{
		return bytes.toByteArray();
	}
}
