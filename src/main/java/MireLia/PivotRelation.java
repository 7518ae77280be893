/*
 * A relation that pivots the result of its child. The constructor reads the spec: argument 0
 * selects the aggregation, and a reserved marker name selects counting. Arguments 1 and up name
 * the pivot columns. accumulate keeps child matches with pivot names out of the base relation.
 * buildColumns emits one column per pivot name, copying type metadata from the first child.
 * initialize must run before getResult, because it creates the PivotAggregator that getResult
 * feeds and returns.
 */
package MireLia;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

class PivotRelation extends AbstractRelation {
    private List<String> pivotColumns;
    private boolean countAggregation;
    private PivotAggregator aggregator;

    public PivotRelation(ParserContext node, QueryElement relation, List<RewriteContext> contexts) throws Exception {
        super(node.text(), relation);
        parsePivotSpec(node);
    }

    private void parsePivotSpec(ParserContext node) throws Exception {
        // At least an aggregation argument and one pivot column are required.
        if(node.arguments() == null || node.arguments().size() < 2) {
            throw new Exception("Wrong pivot data.");
        }

        pivotColumns = new ArrayList<String>();

        for (int i = 1; i < node.arguments().size(); i++) {
            pivotColumns.add(node.arguments().get(i).getName());
        }

        // Any other first-argument name leaves countAggregation false.
        countAggregation = Objects.equals(node.arguments().get(0).getName(), "_@@@PIVOT_COUNT_AGGREGATION@@@_");
    }

    @Override
    public void accumulate(ChildNode newChild, ChildNode match) {
        boolean columnChecked = false;

        // A null match is always passed to the base relation.
        if (match != null) {
            for (String value : pivotColumns) {
                if (Objects.equals(match.getName(), value)) {
                    columnChecked = true;
                    break;
                }
            }
        }

        if (!columnChecked) {
            super.accumulate(newChild, match);
        }
    }

    @Override
    public void initialize(ExecutionContext context) throws Exception {
        super.initialize(context);
        aggregator = new PivotAggregator(getContext(), pivotColumns, countAggregation);
    }

    /**
     * Nothing is cleared between executions; the aggregator is replaced only in initialize.
     */
    @Override
    protected void reset(ExecutionContext context) throws Exception {
    }

    @Override
    protected ResultValue[] buildColumns() {
        QueryElement[] children = getChildren();
        if(children == null || children.length < 1) {
            throw new RuntimeException("Pivot column should be specified.");
        }
        // The column read from child 0 at (size(), 0) supplies type, size, precision and scale for
        // every pivot column.
        ResultValue sourceColumn = children[0].getValue(children[0].size(),0);

        ResultValue[] mergedColumns = new ResultValue[pivotColumns.size()];

        int i = 0;

        for (String name : pivotColumns) {
            DefaultResultValue column = new DefaultResultValue(getCatalogName(),
                    sourceColumn.catalog(),
                    sourceColumn.schema(),
                    this.getTableName(),
                    this.getTableName(),
                    name,
                    name,
                    sourceColumn.dataType(),
                    sourceColumn.radix(),
                    sourceColumn.size(),
                    sourceColumn.precision(),
                    sourceColumn.scale(),
                    sourceColumn.nullability(),
                    sourceColumn.remarks(),
                    sourceColumn.defaultValue(),
                    sourceColumn.sqlDataType(),
                    sourceColumn.sqlDatetimeSub(),
                    sourceColumn.charOctetLength(),
                    sourceColumn.ordinalPosition(),
                    null,
                    null,
                    null);
            mergedColumns[i++] = column;
        }

        return mergedColumns;
    }

    @Override
    protected Cursor getRow(ResultSetLike result, int rowIndex) throws Exception {
        return (Cursor)result.get(rowIndex);
    }


    @Override
    protected ResultSetLike getResult(ExecutionOptions options) throws Exception {
        // Only the last result in the options is aggregated.
        ResultSetLike result = options.get(options.size()-1);
        aggregator.accept(result);
        return aggregator;
    }
}
