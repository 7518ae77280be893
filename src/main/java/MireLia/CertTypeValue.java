/*
 * Converts between a Java string and UTF-8 content under tag 0x0c; decodeFrom takes all remaining
 * bytes, and malformed UTF-8 is replaced rather than rejected.
 */
package MireLia;

import java.nio.charset.StandardCharsets;

// A UTF8String value.
class CertTypeValue extends Asn1Attribute
{
	String value;

	public CertTypeValue()
	{
		tag = 0x0c;
	}

	@Override
	public void writeTo(DerOutput output) throws DecodeException
	{
		output.write(tag, value.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	protected int decodeFrom(byte[] buffer, int index)
	{
		value = new String(buffer, index, buffer.length - index, StandardCharsets.UTF_8);
		return buffer.length;
	}
}
