/*
 * Checks DelegatingCryptoProvider by round-tripping data through AES-CBC with a 16-byte key and
 * through RSA-ECB with a fresh key pair. It also signs and verifies with and without the sasl
 * flag, and checks that a wrong key size, an unknown cipher and an unknown key algorithm raise
 * CryptoException.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CryptoTest {
	byte[] data = "rows".getBytes();
	byte[] key = new byte[16];

	@Test
	void encryptsAndSigns() throws Exception {
		DelegatingCryptoProvider provider = new DelegatingCryptoProvider();
		CryptoParams params = new CryptoParams();
		params.secret = key;
		provider.initialize(params);
		assertArrayEquals(data, provider.decrypt(provider.encrypt(data, false, key, "AES", "CBC"), false, key, "AES", "CBC"));
		var rsa = java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair();
		byte[] sealed = provider.encrypt(data, false, rsa.getPublic().getEncoded(), "RSA", "ECB");
		// decrypt takes true here with the private key, where encrypt took false with the public
		// key.
		assertArrayEquals(data, provider.decrypt(sealed, true, rsa.getPrivate().getEncoded(), "RSA", "ECB"));
		for (boolean sasl : new boolean[] {false, true}) {
			byte[] signature = provider.sign(data, "SHA256", sasl, "RSA", 1);
			assertTrue(provider.verify(data, signature, "RSA", sasl, "SHA256", 2048, true));
			// The same signature over different bytes must not verify.
			assertFalse(provider.verify(key, signature, "RSA", sasl, "SHA256", 2048, true));
		}
	}

	@Test
	void badKeysAndNamesRaise() {
		DelegatingCryptoProvider provider = new DelegatingCryptoProvider();
		assertThrows(CryptoException.class, () -> provider.encrypt(data, false, new byte[5], "AES", "CBC"));
		assertThrows(CryptoException.class, () -> provider.encrypt(data, false, key, "NoSuchCipher", "CBC"));
		CryptoParams params = provider.getParams();
		CryptoParams bad = new CryptoParams();
		bad.keyAlgorithm = "NoSuchKey";
		// A failed initialize leaves the earlier params object in place.
		assertThrows(CryptoException.class, () -> provider.initialize(bad));
		assertSame(params, provider.getParams());
	}
}
