/*
 * Checks a server certificate against a user-supplied trust list and logs the outcome at several
 * levels. validateCertificate parses the raw certificate bytes into a chain through a DerEncoder
 * that feeds a CertCollector. It then looks for a match, trying each trust-list entry against each
 * certificate's public key and fingerprint, and then the trust list as a PEM key block compared
 * byte for byte. The log helpers all drop their own exceptions, so logging never changes the
 * validation result. describeCertExchange and describeCertificate build the same one-line summary
 * from a parsed DerEncoder and from an X509Certificate respectively.
 */
package MireLia;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// CertificateValidator is responsible for validating certificates.
public class CertificateValidator
{
	
// authorized is true if a user has accepted the server certificate
	public static void logValidationResult(String tag, Logger logger, String certChain, boolean authorized)
	{
		// Any exception from logging is swallowed, so a broken logger cannot turn an accepted
		// certificate into a failure.
		try
		{
			if (logger != null)
			{
				logger.logFormatted(2, LogCategory.SSL.withTag(tag), "Certificate validation complete. Server Certificate: [{0}] Accepted: {1}", certChain, StringUtil.fromBoolean(authorized));
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Same as logUserAuthorizedCert with no tag.
	 */
	public static void logValidation(Logger logger, String trustList, byte[] untrustedCertificate, boolean authorized)
	{
		logUserAuthorizedCert(null, logger, trustList, untrustedCertificate, authorized);
	}

	public static void logUserAuthorizedCert(String tag, Logger logger, String trustList, byte[] untrustedCertificate, boolean authorized)
	{
		try
		{
			if (logger != null)
			{
				// Checking level 4 first skips the hex conversion of the whole certificate when
				// that level is off.
				if (logger.isEnabled(4, LogCategory.SSL))
				{
					logger.logFormatted(4, LogCategory.SSL.withTag(tag), "Certificate validation complete. User Authorized SSL Cert: [{0}] Server Cert: [{1}] Accepted: {2}", trustList, StringUtil.bytesToString(untrustedCertificate), StringUtil.fromBoolean(authorized));
				}
			}
		}
		catch (Exception e)
		{
		}
	}


	public static void logCertChain(Logger logger, ArrayList<byte[]> certs, boolean isServer)
	{
		try
		{
			if (logger != null)
			{
				if (logger.isEnabled(5, LogCategory.SSL))
				{
					if (certs != null)
					{
						StringBuilder certList = new StringBuilder();
						if (isServer)
						{
							certList.append("Server Certs:\r\n");
						}
						else
						{
							certList.append("Client Certs:\r\n");
						}
						
						// Each entry gets its index, so with isServer true a two-cert chain logs
						// "Server Cert0: [..]" and "Server Cert1: [..]" under the header.
						for (int i = 0; i < certs.size(); i++)
						{
							if (isServer)
							{
								certList.append("Server Cert");
							}
							else
							{
								certList.append("Client Cert");
							}
							
							certList.append(StringUtil.format("{0}: [{1}]\r\n", new String[]{"" + i, StringUtil.bytesToString(certs.get(i))}));
						}
						
						logger.log(5, LogCategory.SSL, certList.toString());
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}	
	
	// ValidateCertificate takes the server supplied certificate and checks to see if it matches 
	// any of the certificates that will be marked as trusted.
 	// untrustedCertificate: the X.509 certificate provided by the server
 	// returns true if the certificate was accepted by the driver
 	// throws DriverException
	public static boolean validateCertificate(String tag, String trustList, Logger logger, byte[] untrustedCertificate, boolean accepted) throws DriverException
	{
		// Stays false on every path that reaches the end, so falling out of the match loops or
		// hitting an exception both reject.
		boolean validated = false;
		ArrayList<byte[]> results = null;

		try
		{
			// A null, empty or "trusted" (any case) list skips the matching below and defers to
			// the caller's accepted flag.
			if (trustList != null && trustList.length()>0 && (!trustList.toLowerCase().equals("trusted")))
			{
				// "*" accepts without parsing the certificate at all.
				if (trustList.equals("*"))
				{
					// user accepts all certs no matter what
					logUserAuthorizedCert(tag, logger, trustList, untrustedCertificate, true);
					return true;
				}

				// trustList contains the thumbprint hex-coded string, so we go do the same and compare it
				CertCollector certificates = new CertCollector();
				DerEncoder encoder = new DerEncoder(certificates);
				encoder.setFormat(9);
				encoder.setInputBytes(untrustedCertificate);
				encoder.parse();
				
				// The collector creates its list only on the first added certificate, so a parse
				// that yields nothing leaves this null; the loop below then throws and the catch
				// returns false.
				results = certificates.getCertificates();
				
				String hexPublicKey = "";
				// Spaces and colons are dropped so "AB:CD EF" compares equal to a hex string
				// "ABCDEF".
				String compactList = trustList.replaceAll(" ", "").replaceAll(":", "");

				DerEncoder keyLooker = new DerEncoder();
				
				String list[];
				if (compactList.indexOf(";")>-1)
				{
					list = compactList.split(";");
				}
				else
				{
					list = new String[1];
					list[0] = compactList;
				}

				// Every entry is tried against every certificate in the chain, so a match on any
				// chain member, not only the leaf, accepts; comparison ignores case.
				for (String s : list)
				{
					for (int i =0; i< results.size(); i++)
					{
						keyLooker.reset();
						keyLooker.loadCertificate(results.get(i));
						String certChain = describeCertExchange(keyLooker);
						// When not pre-accepted, each certificate is logged once per trust-list
						// entry, so a two-entry list logs the chain twice.
						if (accepted == false)
						{
							logValidationResult(tag, logger, certChain, accepted);									
						}

						hexPublicKey = keyLooker.getPublicKey();
						if (s.equalsIgnoreCase(hexPublicKey))
						{
							logUserAuthorizedCert(tag, logger, trustList, untrustedCertificate, true);
							return true;							
						}

						hexPublicKey = keyLooker.getFingerprint();
						if (s.equalsIgnoreCase(hexPublicKey))
						{
							logUserAuthorizedCert(tag, logger, trustList, untrustedCertificate, true);
							return true;							
						}

					}						
				}
				
				// Tested on the raw trust list, because the compacted copy has its spaces removed.
				if (trustList.startsWith("-----BEGIN RSA PUBLIC KEY-----"))
				{
					CertCollector certs = new	CertCollector();
					
					keyLooker.reset();
					keyLooker.setSink(certs);
					keyLooker.setFormat(9);
					keyLooker.setInputText(trustList);
					keyLooker.parse();
					
					ArrayList<byte[]> keys = certs.getCertificates();
					for (int i =0; i< results.size(); i++)
					{
						for (int j =0; j< keys.size(); j++)
						{
							// Accepts only when a decoded key block is byte-for-byte equal to one
							// of the parsed chain certificates.
							if (StringUtil.bytesEqual(results.get(i), keys.get(j)))
							{
								logValidation(logger, trustList, untrustedCertificate, true);
								return true;
							}
						}
					}
					
				}
				
			}
			else
			{
				// Without a usable trust list the result is exactly the caller's accepted flag;
				// the chain is parsed only to log each certificate when it was not accepted.
				if (accepted == false)
				{
					CertCollector certificates = new CertCollector();
					DerEncoder encoder = new DerEncoder(certificates);
					encoder.setFormat(9);
					encoder.setInputBytes(untrustedCertificate);
					encoder.parse();
					
					results = certificates.getCertificates();
					
					for (int i =0; i< results.size(); i++)
					{
						encoder.loadCertificate(results.get(i));
						logValidationResult(tag, logger, describeCertExchange(encoder), accepted);
					}												
				}
				
				logUserAuthorizedCert(tag, logger, trustList, untrustedCertificate, accepted);
				return accepted;
			}	

		}
		catch (Throwable e)
		{
			// Any Throwable, including a parse failure, rejects the certificate instead of
			// propagating.
			validated = false;
		}

		
		// The full chain is logged only when no match was found but parsing succeeded.
		if (results != null)
		{
			logCertChain(logger, results, true);
		}

		return validated;
	}
	
	// describeCertExchange returns a printable description of the certificate that the server supplied
	public static String describeCertExchange(DerEncoder encoder)
	{
		return  StringUtil.format("Subject: {0} SubjectAltNames: {1} Issuer: {2} Expires: {3}",
                             new String[]
                             {
                                 encoder.getSubject(),
                                 encoder.getSubjectAltNames(),
                                 encoder.getIssuer(),
                                 encoder.getExpires()
                             });		
		
	}
	
	/**
	 * SubjectAltNames are the String-valued general names joined with ", "; entries with other
	 * value types are skipped, and a certificate without the extension gives an empty string.
	 */
	public static String describeCertificate(X509Certificate cert)
    {
        String names = "";
        try
        {
            StringBuilder altNames = new StringBuilder();
            Collection<List<?>> nameList = cert.getSubjectAlternativeNames();
            if (nameList != null)
            {
                for (List<?> name : nameList)
                {
                    if (name.size() == 2 && name.get(1) instanceof String)
                    {
                        if (altNames.length() > 0)
                        {
                            altNames.append(", ");
                        }
                        altNames.append(name.get(1));
                    }
                }
                names = altNames.toString();
            }
        }
        catch (CertificateParsingException e)
        {
            // A malformed extension still yields a description rather than an exception.
            names = "<could not parse>";
        }

        return StringUtil.format("Subject: {0} SubjectAltNames: {1} Issuer: {2} Expires: {3}",
                         new String[]
                         {
                             cert.getSubjectDN().toString(), names,
                             cert.getIssuerDN().toString(),
                             cert.getNotAfter().toString()
                         });
    }
	
	/**
	 * Receives certificates from the parser and keeps their bytes in arrival order; status and
	 * chunk callbacks are ignored.
	 */
	static class CertCollector implements CertSink
	{
		private ArrayList<byte[]> certificates;
		
		@Override
		public void addCertificate(byte[] cert, String subjectDN, String sigDN, String sig, boolean valid)
		{
            if (this.certificates == null)
            {
                this.certificates = new ArrayList<byte[]>();
            }

            this.certificates.add(cert);
		}

		// onStatus allows for logging, rendering the entire chain to a string is a bit much
		@Override
		public void onStatus(int depth, String cert, String detail)
		{
		}

		/**
		 * Ignored; only whole certificates passed to addCertificate are kept.
		 */
		@Override
		public void onChunk(byte[] certificate, String subjectDN, String sigDN, String sig, int chunk,int total)
		{
		}

		public ArrayList<byte[]> getCertificates()
		{
			return this.certificates;
		}
	}
}
