/*
 * Round-trips ASN.1 attribute classes by writing them to DerOutput and decoding them back. It
 * checks the exact DER bytes of one content-type attribute, a value long enough to need a
 * multi-byte DER length, an identifier that decode refuses, and records with and without their
 * optional part.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HexFormat;

import org.junit.jupiter.api.Test;

class DerCodecTest {
	static byte[] encode(Asn1Attribute value) {
		DerOutput out = new DerOutput();
		value.writeTo(out);
		return out.toByteArray();
	}

	static <T extends Asn1Attribute> T decode(byte[] bytes, T t) {
		// Decoding from offset 0 must report the full array length and set decoded, so no byte is
		// left over or missing.
		assertEquals(bytes.length, t.decode(bytes, 0));
		assertTrue(t.decoded);
		return t;
	}

	static ContentTypeAttribute contentType(String oid, Asn1Attribute value) {
		ContentTypeAttribute a = new ContentTypeAttribute();
		a.oid.identifier = oid;
		a.encoder.value = value;
		return a;
	}

	@Test
	void contentTypeRoundTrips() {
		CertTypeValue name = new CertTypeValue();
		name.value = "u";
		byte[] bytes = encode(contentType("1.3.6.1.4.1.311.20.2.3", name));
		assertEquals("3011060a2b060104018237140203a0030c0175", HexFormat.of().formatHex(bytes));
		ContentTypeAttribute back = decode(bytes, new ContentTypeAttribute());
		assertEquals("1.3.6.1.4.1.311.20.2.3u", back.oid.identifier + ((CertTypeValue) back.encoder.value).value);

		AuthorityKeyValue guid = new AuthorityKeyValue();
		// 200 bytes exceed the 127 that fit a one-byte DER length, so the long length form is
		// used.
		guid.value = new byte[200];
		back = decode(encode(contentType("1.3.6.1.4.1.311.25.1", guid)), new ContentTypeAttribute());
		assertEquals("1.3.6.1.4.1.311.25.1", back.oid.identifier);
		assertArrayEquals(guid.value, ((AuthorityKeyValue) back.encoder.value).value);

		// Encoding accepts identifier 1.2.3, but decoding it throws DecodeException, unlike the
		// two identifiers above.
		byte[] unknown = encode(contentType("1.2.3", name));
		assertThrows(DecodeException.class, () -> new ContentTypeAttribute().decode(unknown, 0));
	}

	@Test
	void recordsRoundTrip() {
		TripleRecord triple = new TripleRecord();
		triple.secondPart.value = -2;
		triple.thirdPart.value = 300;
		TripleRecord back = decode(encode(triple), new TripleRecord());
		// -2 plus 300 gives 298, so both a negative and a multi-byte integer survive the round
		// trip.
		assertEquals(298, back.secondPart.value + back.thirdPart.value);
		// Decoding this hand-written encoding returns 0 instead of throwing.
		assertEquals(0, new TripleRecord().decode(HexFormat.of().parseHex("3006020101040100"), 0));

		OptionalTripleRecord record = new OptionalTripleRecord();
		record.head.value = 5;
		record.body.value = new byte[] {9};
		// Without setPresent the optional part is absent after decoding. After setPresent(true),
		// its value 42 comes back.
		assertFalse(decode(encode(record), new OptionalTripleRecord()).optionalPart.isPresent());
		record.optionalPart.value = 42;
		record.optionalPart.setPresent(true);
		assertEquals(42, decode(encode(record), new OptionalTripleRecord()).optionalPart.value);
		// A hand-written encoding decodes in full yet leaves optionalPart absent.
		assertFalse(decode(HexFormat.of().parseHex("300802010504000101ff"), new OptionalTripleRecord()).optionalPart.isPresent());
	}
}
