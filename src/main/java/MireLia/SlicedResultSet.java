/*
 * Runs a list of statements as a chain of ResultSlices and exposes their combined rows through the
 * ResultSetLike cursor. The constructor packs statements into slices of at most maxSlices each.
 * moveToFirstSlice or first must run before nextRow, because the current slice starts out null.
 * Each slice executes its statements when it is reached, either synchronously or on one thread per
 * statement, and copies the rows into memory through the shared RowBuffer. A slice is cleared when
 * the cursor moves on. Key columns are detected once by the root slice and handed down the chain,
 * so every slice groups rows by the same keys.
 */
package MireLia;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

class SlicedResultSet implements ResultSetLike {

  /**
   * When pushAll is off, chooses session.executeSliced over executePushed for each statement.
   */
  public static boolean useSlicePush = false;
  /**
   * Milliseconds per wait interval used by WorkQueue.take while it waits for finished tasks.
   */
  public static int waitTimeoutMs = 1000;

  public SlicedResultSet(List<ClauseNode> statements, QueryExecutor queryRunner, SessionContext session, int slicePushCount, QueryOptions options, boolean pushAllParams) {
    this.rowBuffer = new RowBuffer(options.getContext());
    // Only the root slice detects key columns; later slices receive them through moveToNextGroup.
    ResultSlice lastSlice = new ResultSlice(queryRunner, session, slicePushCount, options, pushAllParams, true);
    this.rootSlice = lastSlice;
    // Build result slices one statement at a time.
    for (ClauseNode statement : statements) {
      // Chain slices to support many clauses.
      if (!lastSlice.addStatement(statement)) {
        lastSlice = lastSlice.setNext(new ResultSlice(queryRunner, session, slicePushCount, options, pushAllParams, false));
        lastSlice.addStatement(statement);
      }
    }
  }

  @Override
  public boolean isBeforeFirst() throws Exception {
    return false;
  }

  @Override
  public boolean nextRow() throws Exception {
    // Steps through the current slice, then moves to the next slice, which executes when reached;
    // a slice with no rows is passed over. Returns false before moveToFirstSlice has run.
    while (currentSlice != null) {
      if (currentSlice.advanceRow()) {
        return true;
      } else if (!moveToNextSlice()) {
        return false;
      }
    }
    return false;
  }

  // Only the current slice's rows are held, so previous and absolute move within it.
  @Override
  public boolean previous() throws Exception {
    if (currentSlice == null || currentSlice.rowIndex <= 0)
      return false;
    currentSlice.rowIndex--;
    return true;
  }

  @Override
  public boolean absolute(int row) throws Exception {
    // The row is a zero-based index within the current slice only.
    if (currentSlice == null || row < 0 || row >= currentSlice.slicedRows.size())
      return false;
    currentSlice.rowIndex = row;
    return true;
  }

  @Override
  public boolean first() throws Exception {
    // Rewinds to the root slice, which re-executes if its rows were cleared, and lands on its
    // first row.
    return moveToFirstSlice() && nextRow();
  }

  @Override
  public boolean seekRelative(int offset) throws Exception {
    // Only an offset of -1 is supported, meaning a rewind to just before the first row; any other
    // offset returns false without moving.
    if (offset == -1) {
      return moveToFirstSlice();
    }
    return false;
  }

  @Override
  public void closeSlices() throws Exception {
    // Trash excess data.
    rowBuffer.clear();
    // Each slice's rows are cleared while its statements and the chain stay, so the slices can run
    // again.
    ResultSlice s = rootSlice;
    while (s != null) {
      s.clearResults();
      s = s.getNext();
    }
  }

  @Override
  public ResultValue[] getColumns() throws Exception {
    // Taken from the root slice, so this is null until the root slice has consumed a result; the
    // value is cached once it is non-null.
    if (columns == null)
      columns = rootSlice.getSliceColumns();
    return columns;
  }

  @Override
  public Object getObject(int column) throws Exception {
    return currentSlice.getSliceObject(column);
  }

  @Override
  public Object getObjectAt(int row, int column) throws Exception {
    return currentSlice.getSliceObjectAt(row, column);
  }

  @Override
  public Object getValue(int column, int mode) throws Exception {
    // The mode argument is not used.
    return getObject(column);
  }

  // The copied row at that index of the current slice.
  @Override
  public Object get(int row) throws Exception {
    return currentSlice.slicedRows.get(row);
  }

  @Override
  public int getColumnCount() {
    if (columns == null)
      columns = rootSlice.sliceColumns;
    // Zero until the root slice has produced column metadata.
    return columns == null ? 0 : columns.length;
  }

  @Override
  public int getRowCountTotal() throws Exception {
    // Sums only rows currently held: slices already passed were cleared by moveToNextSlice, and
    // slices not yet reached have not run.
    int totalCount = 0;
    ResultSlice s = rootSlice;
    while (s != null) {
      totalCount += s.getRowCount();
      s = s.getNext();
    }
    return totalCount;
  }

  @Override
  public void applyFilter(WarningSink sink) {
    ResultSlice s = rootSlice;
    while (s != null) {
      s.applyRowFilter(sink);
      s = s.getNext();
    }
  }

  public boolean moveToFirstSlice() throws Exception {
    currentSlice = rootSlice;
    // A root slice that gave up its rows runs again, so the keys copied in the last pass go.
    if (rootSlice.getRowCount() == 0)
      rowBuffer.clear();
    // executeSlicing always returns true, so this is true whenever a root slice exists.
    return currentSlice != null && currentSlice.executeSlicing(rowBuffer);
  }

  public boolean moveToNextSlice() throws Exception {

    // Clear current slice so that only one slice at a time is kept in memory.
    currentSlice.clearRows();
    // The next slice inherits this slice's group keys before it runs.
    currentSlice = currentSlice.moveToNextGroup();
    return currentSlice != null && currentSlice.executeSlicing(rowBuffer);
  }

  private ResultSlice rootSlice;
  private ResultSlice currentSlice;
  private int sliceCount = 1;
  private ResultValue[] columns;
  private RowBuffer rowBuffer;

  static class ResultSlice {

    /**
     * Without slice settings, slicing is synchronous and maxSlices stays 10.
     */
    public ResultSlice(QueryExecutor queryRunner, SessionContext session, int slicePushCount, QueryOptions options, boolean pushParams, boolean keyDetect) {
      this.session = session;
      this.queryRunner = queryRunner;
      this.slicePushCount = slicePushCount;
      this.options = options;
      this.pushAll = pushParams;
      this.needsKeyDetection = keyDetect;

      // Depict whether resulting slices will be fetched in parallel.
      SliceSettings settings = this.session.getSliceSettings();
      if (settings != null) {
        this.async = settings.isAsync();
        this.maxSlices = settings.getMaxSlices();
      }
      // Only nullify when key not found.
      this.throwOnMissingKey = (session.getMetadata().getBoolean("ThrowsKeyNotFound", false));
      this.nextSlice = null;
    }

    /**
     * Runs once per slice and only where keyDetect was set. groupKeys marks each result key column
     * with 1. Grouping is kept only if the result has as many key columns as were counted in the
     * source: two result keys against two source keys group, but against three the slice falls
     * back to copying every row.
     */
    private void detectGroupKeys(ClauseNode statement) throws Exception {
      if (!needsKeyDetection)
        return;
      // Mark the key columns of the result so that rows can be grouped by them.
      groupKeys = new int[sliceColumns.length];

      int resultKeyCount = 0;
      for (int s = 0; s < sliceColumns.length; s++) {
        if (sliceColumns[s].isKey()) {
          groupKeys[s] = 1;
          resultKeyCount++;
        }
      }

      if (resultKeyCount > 0) {
        // Verify that the result key columns match the key columns of the source tables.
        int sourceKeyCount = 0;
        RewriteContext ctx = statement.getFrom();
        ConnectionMetadata metadata = session.getMetadata();
        // The walk skips join entries and stops at the first entry that is not a join, so only
        // that table's keys are counted.
        for (; ctx != null; ctx = ctx.isJoin() ? ctx.getJoin().getNext() : null) {
          if (!ctx.isJoin()) {
            ResultValue[] sourceColumns = metadata.getColumns(ctx.getCatalog(), ctx.getSchema(), ctx.getTable());
            for (ResultValue v : sourceColumns) {
              if (v.isKey())
                sourceKeyCount++;
            }
          }
        }
        if (resultKeyCount != sourceKeyCount)
          groupKeys = null;
      } else {
        groupKeys = null;
      }

      this.needsKeyDetection = false;
    }

    private ResultSetLike openSliceResult(ClauseNode statement, int slice) throws Exception {
      ResultSetLike result = null;

      // The statement is prepared against the context's data source and parameters each time this
      // runs.
      PreparedQuery query = session.prepare(options.getContext().getDataSource(), new ParsedQuery(statement), null, options.getContext().getParameters());
      try {
        if (pushAll) {
          result = session.execute(query, query.getParameters(), slicePushCount);
        } else {
          result = (useSlicePush) ? session.executeSliced(query, slicePushCount, false) : executePushed(query, slice++);
        }
      } catch (DriverException e) {
        // A DriverException caused by KeyNotFoundException is swallowed unless ThrowsKeyNotFound
        // is set; the result then stays null and callers skip the statement.
        if (!StringUtil.hasCause(e, KeyNotFoundException.class) || throwOnMissingKey) {
          throw e;
        }
      }
      return result;
    }

    private void consumeSlice(ClauseNode statement, ResultSetLike result, RowBuffer buffer) throws Exception {
      try {
        // The columns and group keys come from the first result this slice consumes.
        if (sliceColumns == null) {
          sliceColumns = result.getColumns();
          detectGroupKeys(statement);

          // Log how the rows will be grouped.
          if (Trace.enabled) {
            if (groupKeys != null) {
              StringBuilder keyNames = new StringBuilder();
              for (int k = 0; k < sliceColumns.length; k++) {
                if (sliceColumns[k].isKey()) {
                  if (keyNames.length() > 0)
                    keyNames.append("|");
                  keyNames.append(sliceColumns[k].getName());
                }
              }
              System.out.println("*** Sliced result set will be grouped by key value: "+keyNames+" ***");
            } else {
              System.out.println("*** Sliced result set will be fully united [unknown key value to group by] ***");
            }
          }
        }

        ExecutionOptions row;
        while (result.nextRow()) {
          if (groupKeys != null) {
            // The same RowBuffer instance is passed in for every slice of the set.
            row = buffer.copyGroupedRow(result, groupKeys);
            if (row == null) // Skip duplicate rows.
              continue;
          } else {
            row = buffer.copyRow(result);
          }
          slicedRows.add(row);
        }
      } finally {
        // The result is closed even when copying fails.
        result.closeSlices();
      }
    }

    private void runSync(RowBuffer buffer) throws Exception {
      // Slice numbers start at 0 and follow statement order; they label the trace output of
      // executePushed.
      int slice = 0;

      ClauseNode statement;
      ResultSetLike result;
      for (int c = 0; c < statements.size(); c++) {
        statement = statements.get(c);

        result = openSliceResult(statement, slice++);
        // A null result, from a swallowed missing-key error, adds no rows.
        if (result != null)
          consumeSlice(statement, result, buffer);
      }
    }

    /**
     * Results are consumed on this thread in completion order, so rows from different statements
     * arrive in whatever order the queries finish. Only the worker threads run queries; the buffer
     * and slicedRows are touched here alone.
     */
    private void runAsync(RowBuffer buffer) throws Exception {

      // Issue a slicing request for each statement in each thread.
      WorkQueue workQueue = new WorkQueue();
      for (int c = 0; c < statements.size(); c++) {
        workQueue.submit(new SliceTask(c, statements.get(c), this));
      }

      // Collect outcomes of the different threads. Since different errors may arise, capture each one.
      List<Exception> errors = null;

      // Poll task, one by one, until all are consumed.
      SliceTask task;
      while (true) {
        try {
          task = workQueue.take();
          if (task == null)
            break;
          if (task.getError() != null)
            throw task.getError();
          if (task.getResult() != null)
            consumeSlice(task.getStatement(), task.getResult(), buffer);
        } catch (Exception e) {
          // Errors are collected rather than thrown at once, so every remaining task is still
          // taken and its result consumed.
          if (errors == null)
            errors = new ArrayList<Exception>();
          errors.add(e);
        }
      }

      if (errors != null) {
        // Merge to a meaningful output.
        StringBuilder messages = new StringBuilder();
        for (Exception e : errors) {
          String eMessage = e.getMessage();
          // An error without a message contributes its toString() instead.
          messages.append((eMessage == null ? e.toString() : eMessage)).append("\n");
        }
        throw new Exception(messages.toString());
      }
    }

    private void runSlicing(RowBuffer buffer) throws Exception {
      // A slice that still holds rows is not rerun, and finished stops an empty slice from running
      // again. A slice whose rows were cleared runs its statements again when revisited.
      if (slicedRows.size() > 0 || finished)
        return;

      if (Trace.enabled)
        Trace.log("*** Slicing "+((async) ? "asynchronously" : "synchronously")+" ***");
      if (async) {
        runAsync(buffer);
      } else {
        runSync(buffer);
      }
      finished = (slicedRows.size() == 0);
    }

    private ResultSetLike executePushed(PreparedQuery query, int slice) throws Exception {
      if (Trace.enabled)
        Trace.log("*** Pushed query slice (" + slice + ") *** "+query.getStatement().getSource().getText());
      Trace.logParameters(query.getParameters(), "Pushed parameters: ");
      return queryRunner.execute(query, query.getParameters(), this.slicePushCount);
    }

    public void clearRows() throws Exception {
      slicedRows.clear();
    }

    public ResultSlice setNext(ResultSlice next) {
      nextSlice = next;
      return nextSlice;
    }

    public ResultSlice getNext() {
      return nextSlice;
    }

    public boolean addStatement(ClauseNode statement) {
      if ((maxSlices <= 0) || (statements.size() < maxSlices)) {
        statements.add(statement);
        return true;
      }
      return false;
    }

    public boolean executeSlicing(RowBuffer buffer) throws Exception {
      runSlicing(buffer);
      // rowIndex goes back to -1, so the first advanceRow lands on row 0.
      rowIndex = -1;
      return true;
    }

    public boolean advanceRow() throws Exception {
      // With three rows and rowIndex 2, 3 < 3 fails and the slice reports no more rows.
      if (rowIndex + 1 < slicedRows.size()) {
        rowIndex++;
        return true;
      }
      return false;
    }

    public void clearResults() throws Exception {
      clearRows();
    }

    public ResultValue[] getSliceColumns() throws Exception {
      return sliceColumns;
    }

    public void applyRowFilter(WarningSink sink) {
      // No filtering is applied to sliced rows.
    }

    public Object getSliceObject(int column) throws Exception {
      // Expects rowIndex to point at a row, as it does after advanceRow has returned true.
      if (rowIndex < slicedRows.size()) {
        return slicedRows.get(rowIndex).getColumn(column).getValue();
      }
      return null;
    }

    public Object getSliceObjectAt(int row, int column) throws Exception {
      return getSliceObject(column);
    }

    public int getRowCount() throws Exception {
      return slicedRows.size();
    }

    public ResultSlice moveToNextGroup() {
      // Later slices never detect keys themselves, so the keys are carried forward here, one slice
      // at a time.
      if (nextSlice != null)
        nextSlice.groupKeys = groupKeys;
      return nextSlice;
    }

    private ResultValue[] sliceColumns;

    private QueryExecutor queryRunner;
    private SessionContext session;
    private QueryOptions options;
    // The maximum number or rows to push to store.
    private int slicePushCount;

    private ResultSlice nextSlice;
    /**
     * Statement capacity of this slice; 0 or below means unlimited.
     */
    private int maxSlices = 10;

    private List<ClauseNode> statements = new ArrayList<ClauseNode>();
    private List<ExecutionOptions> slicedRows = new ArrayList<ExecutionOptions>();

    private boolean finished = false;
    private int[] groupKeys = null;
    private boolean needsKeyDetection = false;
    private boolean async;
    private boolean throwOnMissingKey;
    private boolean pushAll;
    /**
     * -1 means before the first row.
     */
    private int rowIndex = -1;

    static class WorkQueue {

      private static void waitFor(Object lock, int intervals) throws InterruptedException {
        // Waits up to intervals times waitTimeoutMs milliseconds; the caller must hold the lock,
        // and take re-checks the queue after each wake.
        lock.wait(intervals * waitTimeoutMs);
      }

      private static void wakeUp(Object lock) {
        // Must be called while holding the lock.
        lock.notify();
      }

      private WorkQueue() {
      }

      public void submit(SliceTask task) throws InterruptedException {
        task.setQueue(this);
        Thread thread = new Thread(task);
        synchronized (lock) {
          // activeCount is raised before the thread starts, so take cannot see zero and return
          // null while this task is still running.
          activeCount++;
        }
        thread.start();
      }

      public SliceTask take() throws Exception {
        // Wait for a task to be completed and then remove it from the work-queue.
        synchronized (lock) {
          // Returns null once as many tasks have been taken as were submitted; otherwise the call
          // blocks until a task completes. activeCount is decremented in finally, also when the
          // wait is interrupted.
          if (activeCount <= 0)
            return null;
          try {
            while (pendingTasks.size() == 0) {
              waitFor(lock, 1);
            }
            return pendingTasks.poll();
          } finally {
            activeCount--;
          }
        }
      }

      public void complete(SliceTask task) {
        // Queues the finished task and wakes a waiting take under the same lock.
        synchronized (lock) {
          pendingTasks.add(task);
          wakeUp(lock);
        }
      }

      private Object lock = new Object();
      private int activeCount = 0;
      private Queue<SliceTask> pendingTasks = new LinkedList<SliceTask>();
    }

    /**
     * Runs one statement on its own thread and always hands itself back to the queue.
     */
    class SliceTask implements Runnable {

      public SliceTask(int index, ClauseNode statement, ResultSlice owner) {
        this.index = index;
        this.statement = statement;
        this.owner = owner;
      }

      @Override
      public void run() {
        try {
          // The index is passed as the slice number used in the trace output.
          this.result = owner.openSliceResult(this.statement, this.index);
        } catch (Exception e) {
          // The exception is stored rather than rethrown, so complete is reached and runAsync
          // rethrows it when it takes this task.
          error = e;
        }

        queue.complete(this);
      }

      public Exception getError() {
        return this.error;
      }

      public ClauseNode getStatement() {
        return this.statement;
      }

      public ResultSetLike getResult() {
        return this.result;
      }

      public void setQueue(WorkQueue queue) {
        // Set by submit before the thread starts; run reads it at the end.
        this.queue = queue;
      }

      private int index;
      private ClauseNode statement;
      private ResultSetLike result = null;
      private Exception error = null;
      private ResultSlice owner;
      private WorkQueue queue;
    }
  }
}
