/*
 * Wraps JCA primitives: initialize creates a new key pair of the configured algorithm and stores
 * the HMAC secret, and sign and verify use them. encrypt and decrypt take their key on each call
 * and share one SecureRandom. Every checked security failure or IllegalArgumentException becomes a
 * CryptoException naming the algorithm tried. sign and verify need initialize first; encrypt and
 * decrypt do not.
 */
package MireLia;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class CryptoEngine
{
	private interface Work<T>
	{
		T run() throws GeneralSecurityException;
	}

	private final SecureRandom random = new SecureRandom();
	/**
	 * keys and secret are null until initialize runs and again after reset.
	 */
	private KeyPair keys;
	private byte[] secret;

	public void initialize(CryptoParams params) throws CryptoException
	{
		// The pair is generated, not loaded, so each initialize gives new keys, and signatures
		// made before it no longer verify.
		keys = guarded(params.keyAlgorithm, () -> KeyPairGenerator.getInstance(params.keyAlgorithm).generateKeyPair());
		secret = params.secret;
	}

	// back to the state before initialize
	public void reset()
	{
		keys = null;
		secret = null;
	}

	public byte[] encrypt(byte[] data, boolean forPrivate, byte[] key, String cipher, String chaining) throws CryptoException
	{
		return run(Cipher.ENCRYPT_MODE, data, forPrivate, key, cipher, chaining);
	}

	public byte[] decrypt(byte[] data, boolean forPrivate, byte[] key, String cipher, String chaining) throws CryptoException
	{
		return run(Cipher.DECRYPT_MODE, data, forPrivate, key, cipher, chaining);
	}

	// useSasl signs with an HMAC over the shared secret, as SASL integrity layers do; otherwise with the private key
	public byte[] sign(byte[] message, String hashAlgo, boolean useSasl, String cipher, int iterations) throws CryptoException
	{
		// For example, hashAlgo SHA256 with cipher RSA asks for SHA256withRSA, while useSasl makes
		// the same call build HmacSHA256 instead.
		return guarded(hashAlgo + "with" + cipher, () ->
		{
			if (useSasl)
			{
				return mac(hashAlgo, message);
			}
			Signature signer = Signature.getInstance(hashAlgo + "with" + cipher);
			signer.initSign(keys.getPrivate(), random);
			signer.update(message);
			return signer.sign();
		});
	}

	public boolean verify(byte[] signature, String algorithm, byte[] originalMessage, boolean useSasl, String signatureDigest,
		int keySize, boolean verify) throws CryptoException
	{
		return guarded(signatureDigest + "with" + algorithm, () ->
		{
			if (useSasl)
			{
				// Recomputes the HMAC over originalMessage and compares it whole with
				// MessageDigest.isEqual.
				return MessageDigest.isEqual(mac(signatureDigest, originalMessage), signature);
			}
			Signature verifier = Signature.getInstance(signatureDigest + "with" + algorithm);
			verifier.initVerify(keys.getPublic());
			verifier.update(originalMessage);
			return verifier.verify(signature);
		});
	}

	private byte[] mac(String hashAlgo, byte[] message) throws GeneralSecurityException
	{
		Mac mac = Mac.getInstance("Hmac" + hashAlgo);
		mac.init(new SecretKeySpec(secret, mac.getAlgorithm()));
		return mac.doFinal(message);
	}

	// RSA takes the private key (PKCS#8) when forPrivate, else the public key (X.509); other ciphers take the raw key.
	// A chained mode's IV goes in front of the encrypted data.
	private byte[] run(int mode, byte[] data, boolean forPrivate, byte[] key, String cipher, String chaining) throws CryptoException
	{
		return guarded(cipher + "/" + chaining, () ->
		{
			boolean rsa = cipher.equalsIgnoreCase("RSA");
			// RSA gets PKCS1 padding and every other cipher gets PKCS5; for example, AES with CBC
			// builds AES/CBC/PKCS5Padding.
			Cipher engine = Cipher.getInstance(cipher + "/" + chaining + (rsa ? "/PKCS1Padding" : "/PKCS5Padding"));
			Key k = !rsa ? new SecretKeySpec(key, cipher)
				: forPrivate ? KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key))
				: KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
			if (mode == Cipher.ENCRYPT_MODE)
			{
				engine.init(mode, k, random);
				// ECB and RSA have no IV, so getIV is null and nothing is put in front of the
				// data.
				byte[] iv = engine.getIV() == null ? new byte[0] : engine.getIV();
				byte[] sealed = engine.doFinal(data);
				// The output is the IV followed by the ciphertext; for AES/CBC, a 16-byte IV comes
				// first.
				byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
				System.arraycopy(sealed, 0, out, iv.length, sealed.length);
				return out;
			}
			// Decryption takes the first block-size bytes as the IV; for AES/CBC both the IV and
			// the block are 16 bytes, matching what encrypt wrote.
			int ivLength = rsa || chaining.equalsIgnoreCase("ECB") ? 0 : engine.getBlockSize();
			engine.init(mode, k, ivLength == 0 ? null : new IvParameterSpec(data, 0, ivLength), random);
			return engine.doFinal(data, ivLength, data.length - ivLength);
		});
	}

	private static <T> T guarded(String what, Work<T> work) throws CryptoException
	{
		try
		{
			return work.run();
		}
		catch (GeneralSecurityException | IllegalArgumentException e)
		{
			// IllegalArgumentException is caught too, since key spec constructors throw it for bad
			// key input; the message names what was tried, such as AES/CBC, followed by the
			// original exception.
			throw new CryptoException(what + ": " + e, e);
		}
	}
}
