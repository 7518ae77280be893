/*
 * Builds a column-metadata SQL query against system.jdbc.columns from name filters, runs it, and
 * then follows paged results. execute stores the query as sql_query in the properties and reads
 * the first page URI from the initial rows. Each later page is fetched with this object as the
 * result handler, and handleResponse copies each column row's fields onto the connection and emits
 * the row while recording the next page URI. The shared nextUri field links the two methods, so
 * the loop ends once neither the handler nor the collector reports another page.
 */
package MireLia;

public class JdbcColumnsQuery extends AbstractMetadataQuery implements CommandHandler, ResultHandler {
	/**
	 * Set by handleResponse from rows@next and read by the paging loop in execute; a null or empty
	 * value ends paging.
	 */
	private String nextUri;

	public String getName() {
		return "";
	}

	/**
	 * Filters on the connection's catalog, schema and table names. Catalog and schema fall back to
	 * properties. Results are then fetched page by page through handleResponse.
	 */
	public void execute(Request request) throws DriverException {
		prepare(request);

		String catalogname = this.connection.getParameter("catalogname");
		String schemaname = this.connection.getParameter("schemaname");
		String tablename = this.connection.getParameter("tablename");

		String catalogParam = this.properties.get("catalog");
		String schemaParam = this.properties.get("schema");
		boolean sortColumns = StringUtil.toBoolean(this.properties.get("SortColumns"), true);

		StringBuilder sqlQuery = new StringBuilder();
		sqlQuery.append(
				"SELECT TABLE_CAT, TABLE_SCHEM, TABLE_NAME, COLUMN_NAME, DATA_TYPE, TYPE_NAME, COLUMN_SIZE, DECIMAL_DIGITS, NUM_PREC_RADIX, ORDINAL_POSITION, IS_NULLABLE, REMARKS FROM system.jdbc.columns");
		StringBuilder wherePart = new StringBuilder();

		// Connection parameters take priority over the catalog and schema properties. A value
		// containing % is matched with LIKE, otherwise with =, so catalog sales% gives TABLE_CAT
		// LIKE 'sales%'.
		if (!StringUtil.isEmpty(catalogname)) {
			wherePart.append(" TABLE_CAT")
					.append(catalogname.indexOf('%') >= 0 ? " LIKE '" : "='")
					.append(escapeLiteral(catalogname)).append("'");
		} else if (!StringUtil.isEmpty(catalogParam)) {
			wherePart.append(" TABLE_CAT")
					.append(catalogParam.indexOf('%') >= 0 ? " LIKE '" : "='")
					.append(escapeLiteral(catalogParam)).append("'");
		}

		if (!StringUtil.isEmpty(schemaname)) {
			// Filters after the first are joined with AND, and WHERE is added only if at least one
			// filter was built.
			if (wherePart.length() > 0)
				wherePart.append(" AND");
			wherePart.append(" TABLE_SCHEM")
					.append(schemaname.indexOf('%') >= 0 ? " LIKE '" : "='")
					.append(escapeLiteral(schemaname)).append("'");
		} else if (!StringUtil.isEmpty(schemaParam)) {
			if (wherePart.length() > 0)
				wherePart.append(" AND");
			wherePart.append(" TABLE_SCHEM")
					.append(schemaParam.indexOf('%') >= 0 ? " LIKE '" : "='")
					.append(escapeLiteral(schemaParam)).append("'");
		}

		if (!StringUtil.isEmpty(tablename)) {
			if (wherePart.length() > 0)
				wherePart.append(" AND");
			wherePart.append(" TABLE_NAME")
					.append(tablename.indexOf('%') >= 0 ? " LIKE '" : "='")
					.append(escapeLiteral(tablename)).append("'");
		}

		if (wherePart.length() > 0) {
			sqlQuery.append(" WHERE").append(wherePart.toString());
		}

		if (sortColumns) {
			sqlQuery.append(" ORDER BY COLUMN_NAME");
		}

		this.properties.set("sql_query", sqlQuery.toString());
		ColumnsRequest pushRequest = new ColumnsRequest();
		ResultRow[] rows = this.connection.executeQuery(pushRequest, this.properties);
		if (rows != null && rows.length > 0) {
			// The first response only supplies the first page URI. Rows arrive through handleResponse while
			// later pages are streamed.
			this.nextUri = rows[0].get("nexturi");

			// follow the paged results until no next page is reported
			while (!StringUtil.isEmpty(this.nextUri)) {
				// Later pages are requested by URI with pushschema set to FALSE. nextUri is
				// cleared first, so a value set during execute shows that the handler saw a next
				// page; otherwise the collector's URI is used.
				this.properties.set("uri", this.nextUri);
				this.properties.set("pushschema", "FALSE");
				this.nextUri = null;
				ResultCollector buffer = new ResultCollector();
				this.connection.execute(buffer, this.properties, this);

				if (this.nextUri == null) {
					this.nextUri = buffer.getNextUri();
				}
			}
		}
	}

	public void handleResponse(ResultRow row) throws DriverException {
		this.nextUri = row.get("rows@next");
		String columnName = row.get("column_name");

		// Rows without a column name are not emitted, though their rows@next link is still taken.
		if (!StringUtil.isEmpty(columnName)) {
			this.connection.setField("CatalogName", row.get("table_cat"));
			this.connection.setField("BaseCatalogName", row.get("table_cat"));
			this.connection.setField("SchemaName", row.get("table_schem"));
			this.connection.setField("BaseSchemaName", row.get("table_schem"));
			this.connection.setField("TableName", row.get("table_name"));
			this.connection.setField("ColumnName", columnName);
			this.connection.setField("Description", row.get("remarks"));

			String typeName = stripTypeLength(row.get("type_name"));
			this.connection.setField("SystemDataType", typeName);
			this.connection.setField("ColumnOrdinal", row.get("ordinal_position"));

			// Only character and binary types get ColumnSize, and only DECIMAL gets scale and
			// precision, with precision taken from column_size.
			if (StringUtil.equalsIgnoreCase("VARCHAR", typeName) || StringUtil.equalsIgnoreCase("CHAR", typeName)
					|| StringUtil.equalsIgnoreCase("VARBINARY", typeName)) {
				this.connection.setField("ColumnSize", row.get("column_size"));
			}

			if (StringUtil.equalsIgnoreCase("DECIMAL", typeName)) {
				this.connection.setField("NumericScale", row.get("decimal_digits"));
				this.connection.setField("NumericPrecision", row.get("column_size"));
			}

			this.connection.setField("IsNullable", row.get("is_nullable"));

			this.connection.emitRow();
		}
	}

	/**
	 * Cuts at the first parenthesis, so varchar(255) becomes varchar; a name that starts with a
	 * parenthesis or has none is returned unchanged.
	 */
	private static String stripTypeLength(String typeName) {
		int parenIdx = typeName.indexOf('(');
		if (parenIdx > 0) {
			return typeName.substring(0, parenIdx);
		} else {
			return typeName;
		}
	}

	// doubles single quotes so the value stays inside its SQL string literal
	private static String escapeLiteral(String value) {
		return value.replace("'", "''");
	}
}
