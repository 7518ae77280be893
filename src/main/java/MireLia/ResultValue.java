/*
 * DefaultResultValue pairs one of these with a value when PivotAggregator and RowBuffer copy rows.
 * QueryExecutor reads isKey to find a key column, and PivotAggregator reads dataType to type its
 * totals.
 */
package MireLia;

// A result column's description, and its value in a copied row.
interface ResultValue {
	String catalog();

	String schema();

	String tableName();

	String columnName();

	String columnLabel();

	String getName();

	String typeName();

	int dataType();

	int radix();

	int size();

	int precision();

	int scale();

	int nullability();

	String remarks();

	String defaultValue();

	int sqlDataType();

	int sqlDatetimeSub();

	int charOctetLength();

	int ordinalPosition();

	boolean isKey();

	Object getValue();
}
