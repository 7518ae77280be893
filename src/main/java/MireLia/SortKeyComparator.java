/*
 * A named Comparator over SortKey values, declaring no methods of its own.
 */
package MireLia;

import java.util.Comparator;

interface SortKeyComparator extends Comparator<SortKey> {
}
