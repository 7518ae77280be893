/*
 * Reads one DER certificate, or PEM text holding one or more, through the platform X.509
 * CertificateFactory. Each certificate goes to the CertSink, and the last one stays as the
 * certificate the getters read. A caller sets a sink, a format mask and the input, then calls
 * parse. loadCertificate can also be called directly. The getters need a certificate to be loaded
 * first, and reset clears all four fields together.
 */
package MireLia;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HexFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

// Reads X.509 certificates and describes the one loaded.
public class DerEncoder
{
	/**
	 * Group 1 is the label, and the backreference makes END repeat it. DOTALL lets a body span
	 * lines, and the lazy body stops at the first matching END, so two blocks give two matches.
	 */
	private static final Pattern PEM = Pattern.compile("-----BEGIN ([^-]+)-----(.*?)-----END \\1-----", Pattern.DOTALL);

	// format bits: 1 takes one DER certificate, 8 takes PEM text (any label, one certificate a block)
	private int format;
	private byte[] input;
	/**
	 * Must be set before parse; with no sink the first certificate fails at onChunk.
	 */
	private CertSink sink;
	private X509Certificate certificate;

	public DerEncoder()
	{
	}

	public DerEncoder(CertSink sink)
	{
		this.sink = sink;
	}

	public void reset()
	{
		format = 0;
		input = null;
		sink = null;
		certificate = null;
	}

	public void setSink(CertSink sink)
	{
		this.sink = sink;
	}

	public void setFormat(int format)
	{
		this.format = format;
	}

	public void setInputBytes(byte[] input)
	{
		this.input = input;
	}

	public void setInputText(String text)
	{
		input = text.getBytes(StandardCharsets.ISO_8859_1);
	}

	// hands each certificate of the input to the sink; the last one stays loaded
	public void parse() throws CertificateException
	{
		// ISO-8859-1 keeps one char per byte, so binary DER survives the trip to text and only the
		// PEM test reads the string.
		String text = new String(input, StandardCharsets.ISO_8859_1);
		List<byte[]> items = new ArrayList<byte[]>();
		// PEM is chosen only when bit 8 is set and the text starts with the marker; otherwise bit
		// 1 passes the whole input as one DER certificate, so format 9 with binary input takes the
		// DER way.
		if ((format & 8) != 0 && text.startsWith("-----BEGIN"))
		{
			Matcher block = PEM.matcher(text);
			while (block.find())
			{
				items.add(Base64.getMimeDecoder().decode(block.group(2)));
			}
		}
		else if ((format & 1) != 0)
		{
			items.add(input);
		}
		else
		{
			throw new DecodeException("Input is not in certificate format " + format);
		}

		// When no PEM block matched, items is empty and the earlier certificate stays loaded.
		for (int i = 0; i < items.size(); i++)
		{
			loadCertificate(items.get(i));
			sink.onChunk(items.get(i), getSubject(), getIssuer(), certificate.getSigAlgName(), i, items.size());
			boolean valid = true;
			try
			{
				// Checks against the current time; a certificate that is out of date is still
				// added, with valid false once onStatus has reported why.
				certificate.checkValidity();
			}
			catch (CertificateException e)
			{
				valid = false;
				sink.onStatus(i, getSubject(), e.getMessage());
			}
			sink.addCertificate(items.get(i), getSubject(), getIssuer(), certificate.getSigAlgName(), valid);
		}
	}

	public void loadCertificate(byte[] der) throws CertificateException
	{
		certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
	}

	// the encoded SubjectPublicKeyInfo, in hex
	public String getPublicKey()
	{
		return HexFormat.of().formatHex(certificate.getPublicKey().getEncoded());
	}

	// the SHA-1 thumbprint, in hex
	public String getFingerprint() throws GeneralSecurityException
	{
		return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded()));
	}

	public String getSubject()
	{
		return certificate.getSubjectX500Principal().toString();
	}

	// the names given as text, comma separated
	public String getSubjectAltNames()
	{
		try
		{
			Collection<List<?>> names = certificate.getSubjectAlternativeNames();
			// Each entry is a list of type and value; string values such as DNS names are kept and
			// byte-array forms dropped, and no extension gives an empty string.
			return names == null ? "" : names.stream().map(name -> name.get(1)).filter(String.class::isInstance)
				.map(String.class::cast).collect(Collectors.joining(", "));
		}
		catch (CertificateParsingException e)
		{
			return "<could not parse>";
		}
	}

	public String getIssuer()
	{
		return certificate.getIssuerX500Principal().toString();
	}

	public String getExpires()
	{
		return certificate.getNotAfter().toString();
	}
}
