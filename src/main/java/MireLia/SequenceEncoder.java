/*
 * Encodes by writing the inner value into its own DerOutput and emitting those bytes under tag;
 * decoding reads the inner value at the given index through value.decode.
 */
package MireLia;

// An explicitly tagged element: the tag wraps one inner value whose type the caller picks.
class SequenceEncoder extends Asn1Attribute
{
	Asn1Attribute value;

	public SequenceEncoder(int tag)
	{
		this.tag = tag;
	}

	public int decode(byte[] buffer, int offset, Asn1Attribute value)
	{
		// The inner value is set before decoding because decodeFrom delegates to it.
		this.value = value;
		return decode(buffer, offset);
	}

	@Override
	public void writeTo(DerOutput output) throws DecodeException
	{
		DerOutput content = new DerOutput();
		// value must be set, by decode or directly, before writeTo is called.
		value.writeTo(content);
		output.write(tag, content.toByteArray());
	}

	@Override
	protected int decodeFrom(byte[] buffer, int index)
	{
		return value.decode(buffer, index);
	}
}
