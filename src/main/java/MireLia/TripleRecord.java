/*
 * Decodes and encodes a DER SEQUENCE of three elements in fixed order, each an OptionalCodec.
 * Encoding always writes all three parts and wraps them in tag 0x30.
 */
package MireLia;

class TripleRecord extends Asn1Attribute
{
	OptionalCodec firstPart = new OptionalCodec();
	OptionalCodec secondPart = new OptionalCodec();
	OptionalCodec thirdPart = new OptionalCodec();

	public TripleRecord()
	{
		tag = 0x30;
	}
	
	@Override
	public void writeTo(DerOutput output) throws DecodeException 
	{

		DerOutput content = new DerOutput();

		firstPart.writeTo(content);
		secondPart.writeTo(content);
		thirdPart.writeTo(content);
	
		content.wrap(tag);
		
		output.write(content.toByteArray());
		
	}

	@Override
	protected int decodeFrom(byte[] buffer, int index) 
	{
		int position = firstPart.decode(buffer, index);

		// Each part starts where the previous one ended, and decoding stops at the first part that
		// fails. The returned position then marks where it stopped, and finishDecode runs only
		// after all three parts decode.
		if (firstPart.decoded)
		{
				position = secondPart.decode(buffer, position);
				
				if (secondPart.decoded)
				{

					position = thirdPart.decode(buffer, position);

					if (thirdPart.decoded)
					{
						position = finishDecode(buffer, position);
					}
				}
				
		}

		return position;
	}


}
