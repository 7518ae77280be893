/*
 * Names the clause kinds SELECT, WHERE and HAVING, with NONE for no clause.
 */
package MireLia;

enum ClauseType {
	NONE,
	SELECT,
	WHERE,
	HAVING
}
