/*
 * Holds the name of the UseRSBTime option as a constant string.
 */
package MireLia;

class ConnectionOptions {
	public static final String UseRSBTime = "UseRSBTime";
}
