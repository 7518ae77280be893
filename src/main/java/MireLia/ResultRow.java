/*
 * Keeps parallel lists of lower-cased names and value lists, so a name's index is the position
 * where it was first seen, and lookups ignore case. set and add both go through field, which
 * creates an empty entry on first use.
 */
package MireLia;

import java.util.ArrayList;
import java.util.List;

// A row of named fields, names matched in any case; a field holds one value, or several for a JSON array.
class ResultRow implements FieldBuilder {
	private final List<String> names = new ArrayList<String>();
	private final List<List<String>> values = new ArrayList<List<String>>();

	// Starts the row afresh; every caller selects all fields ("*").
	public void select(String columns) {
		names.clear();
		values.clear();
	}

	public void set(String name, String value) {
		List<String> field = field(name);
		// Replaces all earlier values: after add("Tags","a") and add("tags","b"),
		// getValueCount("TAGS") is 2 and getArrayString(0,1) is "b"; set("tags","c") brings the
		// count back to 1.
		field.clear();
		field.add(value);
	}

	// Appends a value to the field, as for each element of a JSON array.
	public void add(String name, String value) {
		field(name).add(value);
	}

	private List<String> field(String name) {
		name = name.toLowerCase();
		int index = names.indexOf(name);
		if (index >= 0)
			return values.get(index);
		names.add(name);
		values.add(new ArrayList<String>());
		return values.get(values.size() - 1);
	}

	public int indexOf(String name) {
		return names.indexOf(name.toLowerCase());
	}

	public String get(String name) {
		int index = indexOf(name);
		// An absent name gives null.
		return index < 0 ? null : getString(index);
	}

	public String getString(int index) {
		return getArrayString(index, 0);
	}

	public String getArrayString(int index, int item) {
		List<String> field = values.get(index);
		// An item past the field's count gives null, while an index outside the row throws from
		// values.get.
		return item < field.size() ? field.get(item) : null;
	}

	public int getValueCount(String name) {
		int index = indexOf(name);
		return index < 0 ? 0 : values.get(index).size();
	}
}
