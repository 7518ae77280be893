/*
 * Declares a class with no fields or methods.
 */
package MireLia;

class SortKey {
}
