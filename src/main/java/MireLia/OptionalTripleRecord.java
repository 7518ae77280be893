/*
 * Decodes and encodes a DER SEQUENCE of a header, a body and an optional trailing element.
 * Decoding stops at the first part that fails, and whether the optional part exists is decided
 * once by peeking at the next tag. Encoding writes the optional part only when it was marked
 * present, then wraps everything in the 0x30 tag.
 */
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

		DerOutput content = new DerOutput();

		head.writeTo(content);
		body.writeTo(content);

		if (optionalPart.isPresent())
		{
			optionalPart.writeTo(content);
		}
	
		content.wrap(tag);
		
		output.write(content.toByteArray());
		
	}

	@Override
	protected int decodeFrom(byte[] buffer, int index) 
	{
		int position = head.decode(buffer, index);

		if (head.decoded)
		{
			position = body.decode(buffer, position);
			
			if (body.decoded)
			{
				// Presence is decided only on the first pass, so a repeated decode reuses the
				// earlier answer.
				if (!parsed)
				{
					// Running out of bytes after the body ends decoding there, without
					// finishDecode.
					if (position < buffer.length)
					{
						readOptionalFlag(buffer, position);
					}
					else
					{
						// no data left for the optional part
						return position;
					}
				}
				
				if (optionalPart.isPresent())
				{
					position = optionalPart.decode(buffer, position);
				}

				
				position = finishDecode(buffer, position);
			}
			
		}

		return position;
	}

	private void readOptionalFlag( byte[] buffer, int index )
	{
		// The optional part counts as present only when the next tag is 2 (INTEGER); any other tag
		// leaves it absent.
		optionalPart.setPresent(peekTag( buffer, index ) == 2);
		parsed = true;
	}
}
