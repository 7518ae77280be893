/*
 * Maps a Presto type name to a java.sql.Types code, ignoring case and any parameter list.
 */
package MireLia;

import java.sql.Types;

class PrestoTypes {
	// "decimal(10,2)" gives "decimal".
	public static String stripParameters(String type) {
		// Because the test is paren > 0, a name that starts with '(' or has none is kept whole;
		// "timestamp(3) with time zone" gives "timestamp".
		int paren = type.indexOf('(');
		return paren > 0 ? type.substring(0, paren).trim() : type;
	}

	public static int sqlType(String type) {
		switch (stripParameters(type).toLowerCase()) {
		case "boolean": return Types.BOOLEAN;
		case "tinyint": return Types.TINYINT;
		case "smallint": return Types.SMALLINT;
		case "integer": return Types.INTEGER;
		case "bigint": return Types.BIGINT;
		case "real": return Types.REAL;
		case "double": return Types.DOUBLE;
		case "decimal": return Types.DECIMAL;
		case "varchar": return Types.VARCHAR;
		case "char": return Types.CHAR;
		case "varbinary": return Types.VARBINARY;
		case "date": return Types.DATE;
		case "time": return Types.TIME;
		case "timestamp": return Types.TIMESTAMP;
		// Any other base name, such as "array" or "map", gives Types.OTHER.
		default: return Types.OTHER;
		}
	}
}
