/*
 * Contract for a crypto backend: initialize takes CryptoParams, reset drops that state, and every
 * operation reports failure as CryptoException; here verify takes the original message before the
 * signature.
 */
package MireLia;

public interface CryptoProvider
{
	void initialize(CryptoParams params) throws CryptoException;

	CryptoParams getParams();

	void reset();

	byte[] encrypt(byte[] data, boolean forPrivate, byte[] key, String cipher, String chaining) throws CryptoException;

	byte[] decrypt(byte[] data, boolean forPrivate, byte[] key, String cipher, String chaining) throws CryptoException;

	byte[] sign(byte[] message, String hashAlgo, boolean useSasl, String cipher, int iterations) throws CryptoException;

	boolean verify(byte[] originalMessage, byte[] signature, String algorithm, boolean useSasl, String signatureDigest,
		int keySize, boolean verify) throws CryptoException;
}
