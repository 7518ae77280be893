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
    public void execute(Request __req)
            throws DriverException {
        prepare( __req );
        if (StringUtil.textEquals(__req.getParameter( "action" ), "get")) {
            if (TableTypeFilter.includesTables(__req)) {
                tableType = "TABLE";
                getTables(__req);
            }
            if(TableTypeFilter.includesViews(__req)) {
                tableType = "VIEW";
                getTables(__req);
            }
        } else  {
            executePassThrough(__req);
        }
    }

    private void getTables(Request __req) throws DriverException {
        String catalogName = provider.getParameter( "catalogname" );
        String schemaName = provider.getParameter( "schemaname" );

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
            filterBuilder.append("TABLE_CAT").append(catalogName.indexOf('%') >= 0 ? " LIKE '" : "=\'").append(catalogName.replace("'", "''")).append("' ");
        }
        if (!StringUtil.isEmpty(schemaName)) {
            if(filterBuilder.length() > 0) {
                filterBuilder.append("AND ");
            }
            filterBuilder.append("TABLE_SCHEM").append(schemaName.indexOf('%') >= 0 ? " LIKE '" : "=\'").append(schemaName.replace("'", "''")).append("' ");
        }
        if (filterBuilder.length() > 0) {
            filterBuilder.append("AND ");
        }

        filterBuilder.append("TABLE_TYPE='").append(tableType).append("' ");

        query.append("WHERE ").append(filterBuilder.toString()).append(" ");
        query.append("ORDER BY TABLE_NAME");
        options.set("sql_query", query.toString());
        ResultRow[] nextData = provider.executeQuery(new ColumnsRequest(), options);
        if (nextData != null && nextData.length > 0) {
            nextUri = nextData[0].get("nexturi");
            while (!StringUtil.isEmpty(nextUri)) {
                options.set("uri", nextUri);
                options.set("pushschema", "FALSE");
                nextUri = null;
                ResultCollector rr = new ResultCollector();
                provider.execute(rr, options, this);
                if (nextUri == null) {
                    nextUri = rr.getNextUri();
                }
            }
        }
    }

    private void executePassThrough(Request __req) throws DriverException {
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
                    ResultCollector rr = new ResultCollector();
                    provider.execute(rr, options, this);
                    if (nextUri == null) {
                        nextUri = rr.getNextUri();
                    }
                }
            }
        } else {
            throw new DriverException("presto",
                    "Create table or drop table is not supported when QueryPassThrough = false");
        }
    }

    @Override
    public void handleResponse(ResultRow __row) throws DriverException {
        nextUri = __row.get( "rows@next" );
        String tablename = __row.get("table_name");
        if (!StringUtil.isEmpty(tablename)) {
            provider.setField("CatalogName",
                    __row.get("table_cat"));
            provider.setField("BaseCatalogName",
                    __row.get("table_cat"));
            provider.setField("SchemaName",
                    __row.get("table_schem"));
            provider.setField("BaseSchemaName",
                    __row.get("table_schem"));
            provider.setField("TableName", tablename);
            provider.setField("TableType", tableType);
            provider.setField("Description",
                    __row.get("remarks"));
            provider.emitRow();
        }
    }
}
