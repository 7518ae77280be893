/*
 * Encodes and decodes a long under tag 2, the INTEGER tag that the constructor sets.
 */
package MireLia;

import java.math.BigInteger;

// An INTEGER value, in the fewest two's-complement bytes.
class HeaderCodec extends Asn1Attribute
{
	long value;

	public HeaderCodec()
	{
		tag = 2;
	}

	@Override
	public void writeTo(DerOutput output) throws DecodeException
	{
		// toByteArray gives minimal two's complement: 128 becomes 00 80 and -1 becomes FF.
		output.write(tag, BigInteger.valueOf(value).toByteArray());
	}

	@Override
	protected int decodeFrom(byte[] buffer, int index)
	{
		// Takes every byte from index to the end as the value, keeps the low 64 bits, and returns
		// the end as the next index.
		value = new BigInteger(buffer, index, buffer.length - index).longValue();
		return buffer.length;
	}
}
