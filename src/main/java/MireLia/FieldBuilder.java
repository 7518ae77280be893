/*
 * Declares one call, select, that takes the columns as a single string.
 */
package MireLia;

// The fields of a row being built.
interface FieldBuilder {
	void select(String columns);
}
