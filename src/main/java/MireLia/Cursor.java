/*
 * Columns are read by index, and each one comes back as a ResultValue.
 */
package MireLia;

// A row read column by column.
interface Cursor {
	ResultValue getColumn(int column);
}
