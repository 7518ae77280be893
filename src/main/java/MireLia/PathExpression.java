/*
 * Splits a path into tokens at each '/'; StringTokenizer never yields empty steps, so "//" and a
 * leading '/' add none.
 */
package MireLia;

import java.util.StringTokenizer;

// The steps of a '/'-separated path, one per token.
class PathExpression extends StringTokenizer {

	PathExpression(String path) {
		super(path, "/");
	}
}
