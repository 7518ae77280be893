/*
 * The callbacks carry a certificate's bytes together with its subject and signer names and its
 * signature text, or a status line for one position in the input.
 */
package MireLia;

// Receives the certificates a DerEncoder reads.
public interface CertSink
{
	void addCertificate(byte[] cert, String subjectDN, String sigDN, String sig, boolean valid);

	// depth is the certificate's place in the input; detail says why it is not valid now
	void onStatus(int depth, String cert, String detail);

	// announces certificate chunk of total before it is added
	void onChunk(byte[] certificate, String subjectDN, String sigDN, String sig, int chunk, int total);
}
