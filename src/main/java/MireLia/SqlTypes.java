/*
 * Turns the lower-case type names used for casts into java.sql.Types codes, throwing
 * IllegalArgumentException for any name not listed.
 */
package MireLia;

import java.sql.Types;

class SqlTypes {
	// Maps the type names CastFunction.typeCodeOf produces to java.sql.Types codes.
	public static int codeOf(String name) {
		// Names match exactly and with case, so "INT" is rejected, and a null name throws
		// NullPointerException from the switch.
		switch (name) {
		case "string": return Types.VARCHAR;
		case "tinyint": return Types.TINYINT;
		case "short": return Types.SMALLINT;
		case "int": return Types.INTEGER;
		case "long": return Types.BIGINT;
		case "float": return Types.REAL;
		case "double": return Types.DOUBLE;
		case "decimal": return Types.DECIMAL;
		case "boolean": return Types.BOOLEAN;
		case "datetime": return Types.TIMESTAMP;
		case "date": return Types.DATE;
		case "time": return Types.TIME;
		case "uuid": return 66647; // no java.sql.Types code of its own
		default: throw new IllegalArgumentException("Unknown type name: " + name);
		}
	}
}
