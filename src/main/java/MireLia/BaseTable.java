/*
 * A public class with no fields or behaviour of its own.
 */
package MireLia;

public class BaseTable {
}
