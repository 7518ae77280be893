/*
 * Keeps raw bytes under tag 4: decodeFrom copies and consumes all of the content, so any content
 * decodes, and writeTo wraps value back unchanged.
 */
package MireLia;

import java.util.Arrays;

// An OCTET STRING value.
class AuthorityKeyValue extends Asn1Attribute
{
	byte[] value;

	public AuthorityKeyValue()
	{
		tag = 4;
	}

	@Override
	public void writeTo(DerOutput output) throws DecodeException
	{
		output.write(tag, value);
	}

	@Override
	protected int decodeFrom(byte[] buffer, int index)
	{
		value = Arrays.copyOfRange(buffer, index, buffer.length);
		return buffer.length;
	}
}
