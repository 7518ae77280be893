/*
 * Converts an OBJECT IDENTIFIER (universal tag 6) between its dotted text form, kept in
 * identifier, and its DER content bytes.
 */
package MireLia;

import java.io.ByteArrayOutputStream;

class Asn1ObjectId extends Asn1Attribute
{
	String identifier;

	public Asn1ObjectId()
	{
		tag = 6;
	}

	// the first two arcs share one number (40 * first + second); each number goes in base 128, high bit set on all but its last byte
	@Override
	public void writeTo(DerOutput output) throws DecodeException
	{
		String[] arcs = identifier.split("\\.");
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		for (int i = 1; i < arcs.length; i++)
		{
			// For i = 1 the first arc is folded into the second; for example, 1.2.840 gives the
			// numbers 42 and then 840.
			long arc = Long.parseLong(arcs[i]) + (i == 1 ? 40 * Long.parseLong(arcs[0]) : 0);
			// shift starts at the highest multiple of 7 below the top set bit: arc 840 (top bit 9)
			// gives shift 7 and writes 0x86 then 0x48, and arc 0 writes a single 0x00.
			for (int shift = (63 - Long.numberOfLeadingZeros(arc | 1)) / 7 * 7; shift > 0; shift -= 7)
			{
				content.write((int) (arc >>> shift) & 0x7f | 0x80);
			}
			content.write((int) arc & 0x7f);
		}
		output.write(tag, content.toByteArray());
	}

	@Override
	protected int decodeFrom(byte[] buffer, int index)
	{
		StringBuilder text = new StringBuilder();
		long arc = 0;
		int end = index;
		while (index < buffer.length)
		{
			arc = arc << 7 | buffer[index] & 0x7f;
			if (buffer[index++] >= 0)
			{
				if (text.length() == 0)
				{
					// The first arc is capped at 2, so a combined value of 120 reads as 2.40
					// rather than 3.0.
					long first = Math.min(arc / 40, 2);
					text.append(first).append('.').append(arc - 40 * first);
				}
				else
				{
					text.append('.').append(arc);
				}
				arc = 0;
				// end moves only after a byte with its high bit clear, so trailing continuation
				// bytes stay unconsumed and decode then rejects the element.
				end = index;
			}
		}
		identifier = text.toString();
		return end;
	}
}
