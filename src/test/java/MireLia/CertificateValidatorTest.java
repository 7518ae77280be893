/*
 * Generates an RSA certificate with keytool once for the class and passes its DER bytes to
 * CertificateValidator.validateCertificate with various trust lists and log levels. Accepted lists
 * are a wildcard, a SHA-1 thumbprint in several spellings, a hex public key after a prefix, and a
 * PEM block. A null, empty or Trusted list falls back to the accepted flag, and the Logger output
 * is compared per level.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HexFormat;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CertificateValidatorTest {
	static X509Certificate cert;
	static byte[] der;
	/**
	 * Shared log sink. validate resets it so each check sees only its own output.
	 */
	static ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeAll
	static void makeCertificate(@TempDir File dir) throws Exception {
		String store = dir + "/k.p12";
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store,
				"-storepass", "secret", "-alias", "a", "-keyalg", "RSA", "-dname", "CN=a", "-ext", "SAN=dns:a,dns:b").inheritIO().start().waitFor();
		cert = (X509Certificate) KeyStore.getInstance(new File(store), "secret".toCharArray()).getCertificate("a");
		der = cert.getEncoded();
	}

	static boolean validate(String list, int level, boolean accepted) throws Exception {
		out.reset();
		// A negative level passes no Logger, which covers validation without logging.
		return CertificateValidator.validateCertificate("t", list, level < 0 ? null : new Logger(level, new PrintStream(out, true)), der, accepted);
	}

	@Test
	void acceptsOnlyTrusted() throws Exception {
		String thumb = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(der));
		String pem = "-----BEGIN RSA PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(der) + "\n-----END RSA PUBLIC KEY-----\n";
		// A colon-separated lower-case thumbprint and a space-separated upper-case one must both
		// match, so separators and case are ignored.
		for (String list : new String[] {"*", thumb.replaceAll("(..)(?!$)", "$1:"), thumb.toUpperCase().replaceAll("(..)(?!$)", "$1 "),
				"00;" + HexFormat.of().formatHex(cert.getPublicKey().getEncoded()), pem})
			assertTrue(validate(list, -1, false), list);
		// Changing the first thumbprint byte rejects the certificate even when accepted is true.
		assertFalse(validate("ab" + thumb.substring(2), -1, true));
		for (boolean accepted : new boolean[] {true, false})
			for (String list : new String[] {null, "", "Trusted"})
				assertEquals(accepted, validate(list, -1, accepted));
	}

	@Test
	void describesAndLogsPerLevel() throws Exception {
		String described = "Subject: CN=a SubjectAltNames: a, b Issuer: CN=a Expires: " + cert.getNotAfter();
		assertEquals(described, CertificateValidator.describeCertificate(cert));
		// Level 3 logs a rejection as one line tagged 2. Level 4 logs an accepted wildcard but
		// nothing for a rejection. Level 5 adds a dump of the server certs with CRLF line ends.
		assertFalse(validate("ab", 3, false));
		assertEquals("2 [SSL:t] Certificate validation complete. Server Certificate: [" + described + "] Accepted: false", out.toString().trim());
		assertTrue(validate("*", 4, true));
		assertTrue(out.toString().startsWith("4 [SSL:t] Certificate validation complete. User Authorized SSL Cert: [*]"));
		assertFalse(validate("ab", 4, true));
		assertEquals("", out.toString());
		assertFalse(validate("ab", 5, true));
		assertTrue(out.toString().startsWith("5 [SSL] Server Certs:\r\nServer Cert0: [0"));
	}
}
