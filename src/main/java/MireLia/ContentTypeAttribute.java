/*
 * ASN.1 attribute made of an object identifier followed by a value wrapped by a sequence encoder.
 * writeTo encodes both into a temporary buffer, wraps them with the attribute's tag and writes the
 * result. decodeFrom reads the identifier, picks the value type from it and hands the rest to
 * finishDecode.
 */
package MireLia;

class ContentTypeAttribute extends Asn1Attribute {
	Asn1ObjectId oid = new Asn1ObjectId();
	SequenceEncoder encoder = new SequenceEncoder(0xa0);

	public ContentTypeAttribute() {
		this.tag = 48;
	}

	public void writeTo(DerOutput writer) throws DecodeException {
		DerOutput buffer = new DerOutput();
		this.oid.writeTo(buffer);
		this.encoder.writeTo(buffer);
		buffer.wrap(this.tag);
		writer.write(buffer.toByteArray());
	}

	protected int decodeFrom(byte[] buffer, int offset) {
		int position = this.oid.decode(buffer, offset);
		// An incomplete identifier or value returns the position reached so far; an unknown
		// identifier throws.
		if (!this.oid.decoded) {
			return position;
		}

		if (this.oid.identifier.equals("1.3.6.1.4.1.311.20.2.3")) {
			position = this.encoder.decode(buffer, position, new CertTypeValue());
			if (!this.encoder.decoded) {
				return position;
			}
		} else if (this.oid.identifier.equals("1.3.6.1.4.1.311.25.1")) {
			position = this.encoder.decode(buffer, position, new AuthorityKeyValue());
			if (!this.encoder.decoded) {
				return position;
			}
		} else {
			throw new DecodeException(
					224,
					"Unrecognized Content-Type object identifier " + this.oid.identifier);
		}

		return finishDecode(buffer, position);
	}
}
