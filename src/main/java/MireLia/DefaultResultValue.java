/*
 * An immutable description of one result column, optionally paired with a row value.
 * ConnectionMetadata and ColumnsSource build it from metadata, and the copying constructor pairs a
 * column's description with a value read for one row. Accessors return the fields as stored, and
 * getName prefers the label.
 */
package MireLia;

class DefaultResultValue implements ResultValue {
	/**
	 * catalogName and catalog are separate fields; the copying constructor sets catalogName to
	 * null and copies only catalog.
	 */
	private final String catalogName;
	private final String catalog;
	private final String schema;
	private final String tableName;
	private final String baseTableName;
	private final String columnName;
	private final String columnLabel;
	private final int dataType;
	private final int radix;
	private final int size;
	private final int precision;
	private final int scale;
	/**
	 * ConnectionMetadata stores 0 here for a column reported as NO nullable and 1 otherwise.
	 */
	private final int nullability;
	private final String remarks;
	private final String defaultValue;
	private final int sqlDataType;
	private final int sqlDatetimeSub;
	private final int charOctetLength;
	/**
	 * Position counted from 1; ColumnsSource, for example, gives its second item 2.
	 */
	private final int ordinalPosition;
	private final String typeName;
	/**
	 * Boxed so a caller can pass null; isKey reads null as false.
	 */
	private final Boolean key;
	/**
	 * The row's value; it is null for descriptions built from metadata.
	 */
	private final Object value;

	public DefaultResultValue(String catalogName, String catalog, String schema, String tableName, String baseTableName,
			String columnName, String columnLabel, int dataType, int radix, int size, int precision, int scale,
			int nullability, String remarks, String defaultValue, int sqlDataType, int sqlDatetimeSub,
			int charOctetLength, int ordinalPosition, String typeName, Boolean key, Object value) {
		this.catalogName = catalogName;
		this.catalog = catalog;
		this.schema = schema;
		this.tableName = tableName;
		this.baseTableName = baseTableName;
		this.columnName = columnName;
		this.columnLabel = columnLabel;
		this.dataType = dataType;
		this.radix = radix;
		this.size = size;
		this.precision = precision;
		this.scale = scale;
		this.nullability = nullability;
		this.remarks = remarks;
		this.defaultValue = defaultValue;
		this.sqlDataType = sqlDataType;
		this.sqlDatetimeSub = sqlDatetimeSub;
		this.charOctetLength = charOctetLength;
		this.ordinalPosition = ordinalPosition;
		this.typeName = typeName;
		this.key = key;
		this.value = value;
	}

	// A copy of a column holding a row's value.
	public DefaultResultValue(ResultValue c, Object value) {
		// The copy keeps every descriptive field except catalogName, which becomes null, and uses
		// tableName for the base table as well.
		this(null, c.catalog(), c.schema(), c.tableName(), c.tableName(), c.columnName(), c.columnLabel(), c.dataType(),
				c.radix(), c.size(), c.precision(), c.scale(), c.nullability(), c.remarks(), c.defaultValue(),
				c.sqlDataType(), c.sqlDatetimeSub(), c.charOctetLength(), c.ordinalPosition(), c.typeName(), c.isKey(), value);
	}

	public String catalog() { return catalog; }
	public String schema() { return schema; }
	public String tableName() { return tableName; }
	public String columnName() { return columnName; }
	public String columnLabel() { return columnLabel; }
	/**
	 * Falls back to columnName when the label is null or empty, so ColumnsSource items without an
	 * alias report their column name.
	 */
	public String getName() { return StringUtil.isEmpty(columnLabel) ? columnName : columnLabel; }
	public String typeName() { return typeName; }
	public int dataType() { return dataType; }
	public int radix() { return radix; }
	public int size() { return size; }
	public int precision() { return precision; }
	public int scale() { return scale; }
	public int nullability() { return nullability; }
	public String remarks() { return remarks; }
	public String defaultValue() { return defaultValue; }
	public int sqlDataType() { return sqlDataType; }
	public int sqlDatetimeSub() { return sqlDatetimeSub; }
	public int charOctetLength() { return charOctetLength; }
	public int ordinalPosition() { return ordinalPosition; }
	public boolean isKey() { return key != null && key; }
	public Object getValue() { return value; }
}
