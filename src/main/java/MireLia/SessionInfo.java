/*
 * Declares a public type with no fields or methods.
 */
package MireLia;

public class SessionInfo {
}
