/*
 * Classifies a function name against fixed sets of aggregates and window functions.
 */
package MireLia;

import java.util.Locale;
import java.util.Set;

// What the metadata knows of a function by its name.
class FunctionInfo {
	private static final Set<String> AGGREGATES = Set.of("COUNT", "SUM", "MIN", "MAX", "AVG");
	private static final Set<String> WINDOWS = Set.of("ROW_NUMBER", "RANK", "DENSE_RANK", "LAG", "LEAD");
	private final String name;

	public FunctionInfo(String name) {
		// Uppercasing with Locale.ROOT makes lookups case-insensitive whatever the default locale,
		// so "count" finds COUNT.
		this.name = name.toUpperCase(Locale.ROOT);
	}

	public boolean isAggregate() {
		return AGGREGATES.contains(name);
	}

	public boolean isWindow() {
		return WINDOWS.contains(name);
	}

	public boolean isKnown() {
		// CAST is the only known name outside the two sets.
		return isAggregate() || isWindow() || name.equals("CAST");
	}
}
