/*
 * Tells SELECT statements apart from every other kind.
 */
package MireLia;

enum StatementType {
	SELECT,
	OTHER
}
