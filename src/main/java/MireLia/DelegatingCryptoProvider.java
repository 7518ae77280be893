/*
 * Passes encrypt, decrypt, sign, verify and reset straight to one CryptoEngine and remembers the
 * parameters it was initialized with.
 */
package MireLia;

public class DelegatingCryptoProvider implements CryptoProvider {
	CryptoEngine engine = new CryptoEngine();
	CryptoParams params = new CryptoParams();

	public DelegatingCryptoProvider() {
	}

	public void initialize(CryptoParams params) throws CryptoException {
		// A fresh engine replaces the old one before initialization, and params is stored only if
		// initialize does not throw.
		this.engine = new CryptoEngine();
		this.engine.initialize(params);
		this.params = params;
	}

	public CryptoParams getParams() {
		return this.params;
	}

	public void reset() {
		this.engine.reset();
	}

	public byte[] encrypt(byte[] data, boolean forPrivate, byte[] key, String cipher, String chaining)
			throws CryptoException {
		return this.engine.encrypt(data, forPrivate, key, cipher, chaining);
	}

	public byte[] decrypt(byte[] data, boolean forPrivate, byte[] key, String cipher, String chaining)
			throws CryptoException {
		return this.engine.decrypt(data, forPrivate, key, cipher, chaining);
	}

	public byte[] sign(byte[] message, String hashAlgo, boolean useSasl, String cipher, int iterations)
			throws CryptoException {
		return this.engine.sign(message, hashAlgo, useSasl, cipher, iterations);
	}

	public boolean verify(byte[] originalMessage, byte[] signature, String algorithm,
			boolean useSasl, String signatureDigest, int keySize, boolean verify) throws CryptoException {
		// The engine takes its arguments in a different order, with the signature before the
		// algorithm and the original message third; keep this mapping when changing either
		// signature.
		return this.engine.verify(signature, algorithm, originalMessage, useSasl, signatureDigest, keySize, verify);
	}
}
