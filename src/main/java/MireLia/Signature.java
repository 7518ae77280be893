/*
 * Pairs an evaluator with its result DataType, and maps both Java values and java.sql.Types codes
 * onto the driver's DataType set.
 */
package MireLia;

import java.math.BigDecimal;
import java.sql.Types;

// The result type of an evaluator.
class Signature {
	public final DataType returnType;

	public Signature(DataType returnType) {
		this.returnType = returnType;
	}

	/**
	 * Smaller integer boxes widen to INTEGER and Float to DOUBLE; null and any class not tested
	 * here fall to OBJECT.
	 */
	public static DataType typeOf(Object value) {
		if (value instanceof Boolean)
			return DataType.BOOLEAN;
		if (value instanceof Integer || value instanceof Short || value instanceof Byte)
			return DataType.INTEGER;
		if (value instanceof Long)
			return DataType.BIGINT;
		if (value instanceof Double || value instanceof Float)
			return DataType.DOUBLE;
		if (value instanceof BigDecimal)
			return DataType.DECIMAL;
		return value instanceof String ? DataType.VARCHAR : DataType.OBJECT;
	}

	/**
	 * REAL and FLOAT both give DOUBLE and every listed character type gives VARCHAR; any other
	 * code, such as BLOB, gives OBJECT.
	 */
	public static DataType typeOf(int sqlType) {
		switch (sqlType) {
		case Types.BOOLEAN: case Types.BIT: return DataType.BOOLEAN;
		case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: return DataType.INTEGER;
		case Types.BIGINT: return DataType.BIGINT;
		case Types.REAL: case Types.FLOAT: case Types.DOUBLE: return DataType.DOUBLE;
		case Types.DECIMAL: case Types.NUMERIC: return DataType.DECIMAL;
		case Types.CHAR: case Types.VARCHAR: case Types.NCHAR: case Types.NVARCHAR: case Types.LONGVARCHAR: return DataType.VARCHAR;
		case Types.DATE: return DataType.DATE;
		case Types.TIME: return DataType.TIME;
		case Types.TIMESTAMP: return DataType.TIMESTAMP;
		default: return DataType.OBJECT;
		}
	}
}
