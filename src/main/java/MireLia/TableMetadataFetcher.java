/*
 * Answers table-list metadata requests by building a query against system.jdbc.tables and paging
 * through its results, or runs the statement's own SQL when passthrough is enabled. Both paths
 * send a first query, take a next URI from the first row, then keep fetching pages with
 * provider.execute. Each page feeds rows back through handleResponse, which emits one output row
 * per table and updates nextUri. The tableType and nextUri fields are shared between the loop and
 * that callback, so calls on one instance must not overlap.
 */
package MireLia;

public class TableMetadataFetcher extends AbstractMetadataQuery
        implements CommandHandler, ResultHandler {

    private String nextUri;
    private String tableType;

    @Override
    public String getDefaultCatalog() {
        return null;
    }

    @Override
    public void execute(Request request)
            throws DriverException {
        prepare( request );
        if (StringUtil.textEquals(request.getParameter( "action" ), "get")) {
            // Tables and views are fetched in separate passes. tableType is set before each pass
            // because handleResponse stamps it on every emitted row.
            if (TableTypeFilter.includesTables(request)) {
                tableType = "TABLE";
                getTables(request);
            }
            if(TableTypeFilter.includesViews(request)) {
                tableType = "VIEW";
                getTables(request);
            }
        } else  {
            executePassThrough(request);
        }
    }

    private void getTables(Request request) throws DriverException {
        String catalogName = provider.getParameter( "catalogname" );
        String schemaName = provider.getParameter( "schemaname" );

        // Connection options fill in the catalog or schema only when the request left them empty.
        String uriCatalog = options.get("catalog");
        String uriSchema = options.get("schema");
        if (StringUtil.isEmpty(catalogName) && !StringUtil.isEmpty(uriCatalog)) {
            catalogName = uriCatalog;
        }
        if (StringUtil.isEmpty(schemaName) && !StringUtil.isEmpty(uriSchema)) {
            schemaName = uriSchema;
        }

        StringBuilder query = new StringBuilder();
        query.append("SELECT TABLE_CAT, TABLE_SCHEM, TABLE_NAME, REMARKS FROM system.jdbc.tables ");
        StringBuilder filterBuilder = new StringBuilder();
        if (!StringUtil.isEmpty(catalogName)) {
            // A name with % becomes a LIKE pattern, so "sal%" gives TABLE_CAT LIKE 'sal%'.
            // Otherwise it is an equality test, and single quotes are doubled.
            filterBuilder.append("TABLE_CAT").append(catalogName.indexOf('%') >= 0 ? " LIKE '" : "=\'").append(catalogName.replace("'", "''")).append("' ");
        }
        if (!StringUtil.isEmpty(schemaName)) {
            if(filterBuilder.length() > 0) {
                filterBuilder.append("AND ");
            }
            filterBuilder.append("TABLE_SCHEM").append(schemaName.indexOf('%') >= 0 ? " LIKE '" : "=\'").append(schemaName.replace("'", "''")).append("' ");
        }
        // The type filter is always present, so the WHERE clause is never empty and needs an AND
        // only after a prior filter.
        if (filterBuilder.length() > 0) {
            filterBuilder.append("AND ");
        }

        filterBuilder.append("TABLE_TYPE='").append(tableType).append("' ");

        query.append("WHERE ").append(filterBuilder.toString()).append(" ");
        query.append("ORDER BY TABLE_NAME");
        options.set("sql_query", query.toString());
        ResultRow[] firstRows = provider.executeQuery(new ColumnsRequest(), options);
        if (firstRows != null && firstRows.length > 0) {
            nextUri = firstRows[0].get("nexturi");
            // Each page either sets nextUri through handleResponse or leaves it null, in which
            // case the collector's next URI is used; an empty value ends paging.
            while (!StringUtil.isEmpty(nextUri)) {
                options.set("uri", nextUri);
                // Later pages are fetched with pushschema off, unlike the first query.
                options.set("pushschema", "FALSE");
                nextUri = null;
                ResultCollector collector = new ResultCollector();
                provider.execute(collector, options, this);
                if (nextUri == null) {
                    nextUri = collector.getNextUri();
                }
            }
        }
    }

    private void executePassThrough(Request request) throws DriverException {
        // Without the passthrough option every non-get action is refused.
        if (StringUtil.toBoolean(options.get("querypassthrough"), false)) {
            String query = statement.getSql();
            options.set("sql_query", query);
            ResultRow[] rows = provider.executeQuery(new ColumnsRequest(), options);
            if (rows != null && rows.length > 0) {
                nextUri = rows[0].get("nexturi");
                while (!StringUtil.isEmpty(nextUri)) {
                    options.set("uri", nextUri);
                    options.set("pushschema", "FALSE");
                    nextUri = null;
                    ResultCollector collector = new ResultCollector();
                    provider.execute(collector, options, this);
                    if (nextUri == null) {
                        nextUri = collector.getNextUri();
                    }
                }
            }
        } else {
            throw new DriverException("presto",
                    "Create table or drop table is not supported when QueryPassThrough = false");
        }
    }

    @Override
    public void handleResponse(ResultRow row) throws DriverException {
        // Updated even for rows with no table name, so a page can signal its continuation without
        // emitting output.
        nextUri = row.get( "rows@next" );
        String tablename = row.get("table_name");
        // Rows lacking table_name advance paging but are not emitted.
        if (!StringUtil.isEmpty(tablename)) {
            provider.setField("CatalogName",
                    row.get("table_cat"));
            provider.setField("BaseCatalogName",
                    row.get("table_cat"));
            provider.setField("SchemaName",
                    row.get("table_schem"));
            provider.setField("BaseSchemaName",
                    row.get("table_schem"));
            provider.setField("TableName", tablename);
            provider.setField("TableType", tableType);
            provider.setField("Description",
                    row.get("remarks"));
            provider.emitRow();
        }
    }
}
