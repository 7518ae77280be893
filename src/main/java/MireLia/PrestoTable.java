/*
 * A table type joining BaseTable behaviour to the TableLike interface, with no members of its own.
 */
package MireLia;

public class PrestoTable extends BaseTable implements TableLike {
}
