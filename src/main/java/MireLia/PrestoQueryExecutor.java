/*
 * Runs a query against a Presto-dialect service page by page. If the rows@next parameter is set,
 * execute continues that paged query. Otherwise it builds SQL, either the raw SQL with filters
 * appended or the query body rendered for presto, and sends it through a ColumnsRequest to get the
 * first nexturi. It then fetches pages while a next URI remains. Rows reach handleResponse, which
 * stores rows@next in nextUri. Schema-only SELECTs with a columns-only clause are answered locally
 * by writeColumnsMetadata.
 */
package MireLia;

import java.util.ArrayList;

public class PrestoQueryExecutor extends AbstractMetadataQuery implements CommandHandler, ResultHandler {
	
	/**
	 * Shared by the paging loop in execute and handleResponse, which overwrites it for each row
	 * received.
	 */
	private String nextUri;
	
	
	@Override
	public String getCatalogName()
	{
		return "";
	}

	@Override
	public void execute(Request request) throws DriverException {
		// Extract Basic Info 
		prepare(request);
		
		String rowsNext = params.get("rows@next");
		
		// Let's see if the connection is scheme only connection
		boolean isSchemaOnly = QueryFlags.isSchemaOnly(options);
		
		boolean isRawQuery = SqlHelper.isRawSql(connection);

		String pushSchema = "FALSE";
		
		// pushschema is TRUE for raw SQL or schema-only requests on a fresh query.
		if (isRawQuery || isSchemaOnly)
			pushSchema = "TRUE";
		
		ResultHandler resultHandler = chooseResultHandler(query, isRawQuery);
		
		if (!StringUtil.isEmpty(rowsNext)) {
			// continuing query execution status
			params.set("uri", rowsNext);
			
			// A continuation request always sends pushschema as FALSE.
			if (!StringUtil.isEmpty(rowsNext))
				pushSchema = "FALSE";

			params.set("pushschema", pushSchema);
			params.set("schemaonly", StringUtil.valueOf(isSchemaOnly));
			
			connection.execute(resultHandler, params, this);
		}
		else {
			// fresh query execution requested
	        String queryString = null;
	        // Extract Information from QueryPlan
	        try {
			
				if(isRawQuery) {
					queryString = query.getSql();
					if(columns != null && columns.size() > 0) {
					    queryString = SqlHelper.appendFilters(queryString, columns);
					}
				} else {
					
					if (isSchemaOnly && query.getType() == StatementType.SELECT) {
						// Check to see if we can rip away the columns and return it.
						ClauseNode node = query.getClause();
						
						if (node.isColumnsOnly()) {
							ColumnsSource source = new ColumnsSource(session, node);
							writeColumnsMetadata(source.columns().toArray(new ResultValue[0]));
							// Column metadata is written locally and nothing is sent to the
							// service.
							return;
						}
						
						SqlHelper.prepare(node);
					}
					
					QueryBuilder builder = QueryBuilder.forDialect("presto");
			        queryString = builder.render(query.getBody());
				}
			}
	        catch(Exception e)
	        {
	        	// Any failure while building the SQL is wrapped in a single driver error.
	        	throw new DriverException("Error","Unable to create SQLBuilder.",e);
	        }

			params.set("sql_query", queryString);

			ResponseBuffer responseBuffer = new ResponseBuffer();
			connection.execute(new ColumnsRequest(), params, responseBuffer);

			if(responseBuffer.hasNext()) {
				// Only the first buffered response row supplies the starting URI.
				nextUri = responseBuffer.next().get("nexturi");
				while(!StringUtil.isEmpty(nextUri)) {
					params.set("uri", nextUri);
					params.set("pushschema", pushSchema);
					params.set("schemaonly", StringUtil.valueOf(isSchemaOnly));
					// Cleared before each page. handleResponse sets it from rows@next, a page without
					// rows passes on the handler's, and the loop ends when no page supplies a URI.
					nextUri = null;
					connection.execute(resultHandler, params, this);
					// After a streamed page without a row-supplied URI, the URI comes from the
					// handler and a fresh ResultStreamer serves the next page.
					if(resultHandler instanceof ResultStreamer && nextUri == null) {
				    	nextUri = ((ResultStreamer)resultHandler).getNextUri();
				    	resultHandler = new ResultStreamer();
					}
					else if(nextUri == null)
						nextUri = ((ResultCollector)resultHandler).getNextUri();
				}
			}
		}
	}

	@Override
	public void handleResponse(ResultRow row) throws DriverException {
    	// Each row overwrites the URI, so the last row of a page decides the next page.
    	nextUri = row.get("rows@next");
    	
    	connection.emitRow();
	}
	
	private void writeColumnsMetadata(ResultValue[] columns) throws DriverException {
		
		
		FieldBuilder builder = connection.getRow();
		builder.select("*");
		// Emits one row per column, marked with @isschema; the column label is preferred over the
		// name when present.
		for (int col = 0; col < columns.length; col++) {

			connection.setField("TableName", columns[col].tableName());
			connection.setField("ColumnName", StringUtil.isEmpty(columns[col].columnLabel()) ? columns[col].columnName() : columns[col].columnLabel());
			connection.setField("DataTypeName", columns[col].typeName());
			connection.setField("ColumnSize", StringUtil.intToString(columns[col].size()));
			connection.setField("NumericPrecision", StringUtil.intToString(columns[col].precision()));
			connection.setField("NumericScale", StringUtil.intToString(columns[col].scale()));
			
			connection.setField("@isschema", "true");

			connection.emitRow();			
		}
	}

    /**
     * Raw SQL, plans with a clause and streaming plans get a ResultCollector; only the remaining
     * plans get a ResultStreamer.
     */
    private static ResultHandler chooseResultHandler(QueryPlan queryPlan, boolean isRawSql) {
    	
    	if (isRawSql) {
    		return new ResultCollector();
    	}
    	else if (queryPlan.getClause() != null) {
    		return new ResultCollector();
    	}
    	
        if (queryPlan.isStreaming())
            return new ResultCollector();

        return new ResultStreamer();
    }
    
	/**
	 * Collects every response row. hasNext advances the position before comparing, so call it
	 * exactly once before each next.
	 */
	class ResponseBuffer implements CommandHandler {
		private ArrayList<ResultRow> responses;
		private int position;
		
		public ResponseBuffer() {
			responses = new ArrayList<>();
			position = -1;
		}
		
		@Override
		public void handleResponse(ResultRow row) throws DriverException {
			responses.add(row);
			
		}
		
		public boolean hasNext() {
			return responses.size() > ++position;
		}
		
		public ResultRow next() {
			return responses.get(position);
		}
	}
}
