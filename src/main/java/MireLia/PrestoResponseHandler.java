/*
 * Reads a Presto JSON query response, turning each entry under $.columns into a schema row and
 * each entry under $.data into a data row for the request. Parsing runs inside the constructor, so
 * the callbacks fire before the constructor returns, and every field they read is set before
 * parse(). While values stream past, captureValue reports the next-page URI and the query state to
 * the listener. It also records the error code, name and message once an "error" key has been
 * seen. checkError must be called afterwards to flush the data handler and turn a recorded error
 * into a DriverException.
 */
package MireLia;

final class PrestoResponseHandler extends JsonResponseParser implements RowEventHandler, QueryResponseHandler {

  public PrestoResponseHandler(Request request, QueryProgressListener listener) throws DriverException {
    super(request);
    this.listener = listener;
    this.rowHandler = new PrestoDataHandler(this);
    this.emitColumns = true;
    this.passThrough = false;
    this.errorFlags = 0;
    setRowEventHandler(this);
    setColumnsPath("$.columns");
    setColumnNamePath("$.columns.name");
    setDataPath("$.data");
    setStrictMode(false);
    // Every field used by the callbacks must be assigned above this call.
    parse();
  }

  public void setEmitColumns(boolean emitColumns) {
    this.emitColumns = emitColumns;
  }

  public void setPassThrough(boolean passThrough) {
    this.passThrough = passThrough;
  }

  public DataHandler getRowHandler() {
    return this.rowHandler;
  }

  /**
   * The row handler is flushed before any recorded error is raised, formatted as name (code):
   * message.
   */
  public void checkError() throws DriverException {
    this.rowHandler.flush();
    if (this.errorCode != null) {
      String message = StringUtil.format("{0} ({1}): {2}",
          new String[]{this.errorName, this.errorCode, this.errorMessage});
      throw new DriverException("Presto", message);
    }
  }

  @Override
  public void handleColumnsRow(Request request) throws DriverException {
    if (emitColumns) {

      // Indexes are cached on first use. A field still at -1 is looked up again on each later
      // column row, so a field absent from the first row can still be found.
      if (columnIndexes == null)
        columnIndexes = new ColumnIndexes();
      ResultRow row = request.getRow();
      if (columnIndexes.nameIndex < 0)
        columnIndexes.nameIndex = row.indexOf("columnname");
      if (columnIndexes.typeIndex < 0)
        columnIndexes.typeIndex = row.indexOf("type");
      if (columnIndexes.argIndex < 0)
        columnIndexes.argIndex = row.indexOf("typesignature.arguments.value");
      
      // The name is the only required field; without it no schema row is emitted.
      if (columnIndexes.nameIndex < 0)
        throw new DriverException("PrestoExecuteSQL", "Unable to identify column name.");

      // Extract information from DB specific payload.
      String columnName = row.getString(columnIndexes.nameIndex);
      String columnType = null;
      String columnSize = null;
      String precision = null;
      String scale = null;
      if (columnIndexes.typeIndex >= 0) {
        columnType = row.getString(columnIndexes.typeIndex);
      }
      // Determine the exact column size for certain column types (strings and DECIMAL).
      if (!StringUtil.isNullOrEmpty(columnType)) {
        // Drop parameterized suffix.
        columnType = PrestoTypes.stripParameters(columnType);
        // DECIMAL starts from precision 38 and scale 0. One type argument overrides the precision,
        // two or more override both, and an empty argument keeps the default. For arguments 10 and
        // 2 the row gets precision "10" and scale "2".
        if (StringUtil.matches(columnType, "DECIMAL", true)) {
          // Apply default precision and scale.
          precision = "38";
          scale = "0";

          if (columnIndexes.argIndex > -1) {
            // Fetch precision and scale.
            int args = row.getValueCount("typesignature.arguments.value");
            if (args == 1)
              precision = StringUtil.valueOrDefault(row.getArrayString(columnIndexes.argIndex, 0), precision);
            else if (args >= 2) {
              precision = StringUtil.valueOrDefault(row.getArrayString(columnIndexes.argIndex, 0), precision);
              scale = StringUtil.valueOrDefault(row.getArrayString(columnIndexes.argIndex, 1), scale);
            }
          }
        } else if (StringUtil.matches(columnType, "VARCHAR", true)
            || StringUtil.matches(columnType, "CHAR", true)) {
          // Look up the length.
          if (columnIndexes.argIndex > -1) {
            // The length is set only when there is exactly one type argument; otherwise ColumnSize
            // stays null, as it does for every other type.
            if (row.getValueCount("typesignature.arguments.value") == 1) {
              columnSize = StringUtil.valueOrDefault(row.getArrayString(columnIndexes.argIndex, 0), null);
            }
          }
        }
      }
      request.getRow().select("*");
      request.setField("ColumnName", columnName);
      request.setField("DataTypeName", columnType);
      request.setField("ColumnSize", columnSize);
      request.setField("NumericPrecision", precision);
      request.setField("NumericScale", scale);
      // Mark the row as a schema row.
      request.setField("@isschema", "true");
      request.emitRow();
    }
  }

  @Override
  public void handleRowEnd(Request request) throws DriverException {
    // Emit the row unless passing through.
    if (!passThrough) {
      request.emitRow();
    }
  }

  @Override
  public void markErrorStart(String value) {
    // The bit is set once and never cleared, so error fields are captured for the rest of the
    // parse.
    if ((this.errorFlags & 1) == 0) {
      if (value.equalsIgnoreCase("error")) {
        this.errorFlags |= 1;
      }
    }
    super.markErrorStart(value);
  }

  @Override
  public void captureValue(String key) {
    // Comparing lengths first avoids building the path string for most values; the key and the
    // full path must both match, with case ignored.
    if (currentPath.length() == "/json/nextUri".length()
        && key.equalsIgnoreCase("nextUri")
        && StringUtil.equalsIgnoreCase(currentPath.toString(), "/json/nextUri")) {
      // Without a listener the next URI is not stored.
      if (this.listener != null) {
        this.nextUri = currentValue;
        this.listener.onNextUri(nextUri);
      }
    }
    if (currentPath.length() == "/json/stats/state".length()
        && key.equalsIgnoreCase("state")
        && StringUtil.equalsIgnoreCase(currentPath.toString(), "/json/stats/state")) {
      if (this.listener != null) {
        this.queryState = currentValue;
        // The listener gets true for every state except QUEUED, that is, once the query has left
        // the queue.
        this.listener.onStateChanged(!StringUtil.equalsIgnoreCase("QUEUED", queryState));
      }
    }
    // Error fields are taken only from /json/error/ paths, and only after markErrorStart has seen
    // "error".
    if ((this.errorFlags & 1) > 0) {
      if (key.equalsIgnoreCase("errorCode")
          && StringUtil.equalsIgnoreCase(currentPath.toString(), "/json/error/errorCode")) {
        this.errorCode = currentValue;
      } else if (key.equalsIgnoreCase("errorName")
          && StringUtil.equalsIgnoreCase(currentPath.toString(), "/json/error/errorName")) {
        this.errorName = currentValue;
      } else if (key.equalsIgnoreCase("message")
          && StringUtil.equalsIgnoreCase(currentPath.toString(), "/json/error/message")) {
        this.errorMessage = currentValue;
      }
    }
    // The base parser always receives the value after the checks above.
    super.captureValue(key);
  }

  /**
   * Positions of the name, type and type-argument fields in a column row, shared by all column
   * rows of a response; -1 means not found yet.
   */
  class ColumnIndexes {

    public int nameIndex;
    public int typeIndex;
    public int argIndex;

    public ColumnIndexes() {
      this.nameIndex = -1;
      this.typeIndex = -1;
      this.argIndex = -1;
    }
  }
  private PrestoDataHandler rowHandler;
  private ColumnIndexes columnIndexes;

  private QueryProgressListener listener;

  private String errorName;
  private String errorCode;
  private String errorMessage;
  private boolean emitColumns;
  private boolean passThrough;

  private int errorFlags;
  private String nextUri;
  private String queryState;

}
