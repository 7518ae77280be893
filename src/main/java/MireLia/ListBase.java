/*
 * Holds an untyped list that subclasses fill through add and measure with count, keeping
 * duplicates and nulls.
 */
package MireLia;

import java.util.ArrayList;

abstract class ListBase {
	protected ArrayList<Object> items = new ArrayList<Object>();

	public int count() {
		return items.size();
	}

	public void add(Object item) {
		items.add(item);
	}
}
