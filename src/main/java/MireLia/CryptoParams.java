/*
 * keyAlgorithm defaults to RSA, and secret stays null until a caller sets it.
 */
package MireLia;

// The algorithm of the key pair an engine makes to sign with, and the secret its HMAC signatures share.
public class CryptoParams
{
	String keyAlgorithm = "RSA";
	byte[] secret;
}
