package MireLia;

class OptionalTripleRecord extends Asn1Attribute
{
	HeaderCodec head = new HeaderCodec();
	AuthorityKeyValue body = new AuthorityKeyValue();
	OptionalCodec optionalPart = new OptionalCodec();

	// whether the presence of the optional part has been determined
	private boolean parsed = false;
	
	public OptionalTripleRecord()
	{
		tag = 0x30;
	}

	@Override
	public void writeTo(DerOutput output) throws DecodeException 
	{

		DerOutput someEscapes = new DerOutput();

		head.writeTo(someEscapes);
		body.writeTo(someEscapes);

		if (optionalPart.isPresent())
		{
			optionalPart.writeTo(someEscapes);
		}
	
		someEscapes.wrap(tag);
		
		byte[] holder = someEscapes.toByteArray();
		
		output.write(holder);
		
	}

	@Override
	protected int decodeFrom(byte[] buffer, int index) 
	{
		int savings = 0;

		savings = head.decode(buffer, index);

		if (head.decoded)
		{
			savings = body.decode(buffer, savings);
			
			if (body.decoded)
			{
				if (!parsed)
				{
					if (savings < buffer.length)
					{
						readOptionalFlag(buffer, savings);
					}
					else
					{
						// no data left for the optional part
						return savings;
					}
				}
				
				if (optionalPart.isPresent())
				{
					savings = optionalPart.decode(buffer, savings);
				}

				
				savings = finishDecode(buffer, savings);
			}
			
		}

		return savings;
	}

	private void readOptionalFlag( byte[] buffer, int index )
	{
		optionalPart.setPresent(peekTag( buffer, index ) == 2);
		parsed = true;
	}
}
