/*
 * Prints trace messages to standard output only while the static enabled flag is set, and that
 * flag is shared by every caller.
 */
package MireLia;

import java.util.Arrays;

class Trace {
	public static boolean enabled = false;

	public static void log(String message) {
		if (enabled)
			System.out.println(message);
	}

	public static void logParameters(Object[] parameters, String prefix) {
		if (enabled && parameters != null)
			log(prefix + Arrays.toString(parameters));
	}
}
