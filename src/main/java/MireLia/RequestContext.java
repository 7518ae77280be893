/*
 * Carries the output stream and the layout options, a tabular flag and maxWidth text, that
 * ResponseWriter methods receive.
 */
package MireLia;

import java.io.OutputStream;

class RequestContext {
	OutputStream output;
	final Options options = new Options();

	static class Options {
		boolean tabular;
		String maxWidth;
	}
}
