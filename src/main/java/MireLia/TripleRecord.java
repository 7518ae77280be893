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

		DerOutput someEscapes = new DerOutput();

		firstPart.writeTo(someEscapes);
		secondPart.writeTo(someEscapes);
		thirdPart.writeTo(someEscapes);
	
		someEscapes.wrap(tag);
		
		byte[] holder = someEscapes.toByteArray();
		
		output.write(holder);
		
	}

	@Override
	protected int decodeFrom(byte[] buffer, int index) 
	{
		int savings = 0;

		savings = firstPart.decode(buffer, index);

		if (firstPart.decoded)
		{
				savings = secondPart.decode(buffer, savings);
				
				if (secondPart.decoded)
				{

					savings = thirdPart.decode(buffer, savings);

					if (thirdPart.decoded)
					{
						savings = finishDecode(buffer, savings);
					}
				}
				
		}

		return savings;
	}


}
