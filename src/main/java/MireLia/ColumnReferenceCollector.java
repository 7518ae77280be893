/*
 * Walks a SQL relation tree and gathers every ColumnReference it reaches into one list, in visit
 * order and with duplicates kept. collectColumns starts at a relation. Relations, generic nodes,
 * statements, select items and expressions each have a walker that dispatches on the runtime type
 * and calls the others for child parts. So the recursion can go from a table relation into its
 * query, out through a union's sources and back into nested relations. Node kinds that no walker
 * recognizes, and null children, are skipped rather than rejected.
 */
package MireLia;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the column references found in a relation and its nested
 * expressions, statements and relations.
 */
class ColumnReferenceCollector {

  /**
   * Returns a new list on each call; a relation with no reachable column references yields an
   * empty list.
   */
  public static List<SqlExpression> collectColumns(SqlRelation queriedRelation) {
    ArrayList<SqlExpression> references = new ArrayList<SqlExpression>();
    collectFromRelation(references, queriedRelation);
    return references;
  }

  /**
   * Aliases and wrappers are peeled off recursively. Function arguments go through collectFromNode
   * because they are general nodes, so a column nested as f(g(col)) is still found. Only
   * ColumnReference is added; other expression kinds add nothing.
   */
  private static void collectFromExpr(List<SqlExpression> columns, SqlExpression expr) {
    if (expr instanceof FunctionCall) {
      FunctionCall call = (FunctionCall)expr;
      for (SqlNode e : call.getArguments()) {
        collectFromNode(columns, e);
      }
    } else if (expr instanceof WrappedExpression) {
      WrappedExpression wrapped = (WrappedExpression)expr;
      collectFromExpr(columns, wrapped.getOperand());
    } else if (expr instanceof AliasedExpression) {
      AliasedExpression aliased = (AliasedExpression)expr;
      collectFromExpr(columns, aliased.getOperand());      
    } else if (expr instanceof ColumnReference) {
      columns.add(expr);
    }
  }

  /**
   * Follows the join chain by recursing into the next item, so the chain must end at an item whose
   * getJoin() is null. Partition items are read only when a join is present.
   */
  private static void collectFromSelectItem(List<SqlExpression> columns, RewriteContext item) {
    collectFromExpr(columns, item.getExpression());
    JoinClause join = item.getJoin();
    if (join != null) {
      collectFromNode(columns, join.getCondition());
      collectFromSelectItem(columns, join.getNext());
      for (SqlNode e : item.getPartition().getItems()) {
        collectFromNode(columns, e);
      }
    }
  }

  private static void collectFromStatement(List<SqlExpression> columns, ClauseNode statement) {
    // Other statement kinds, and a null statement, contribute nothing.
    if (statement instanceof SelectStatement) {
      SelectStatement select = (SelectStatement)statement;
      collectFromExpr(columns, select.getCondition());
      collectFromRelation(columns, select.getRelation());
    } else if (statement instanceof UnionStatement) {
      UnionStatement union = (UnionStatement)statement;
      for (SqlExpression expr: union.getExpressions()) {
        collectFromExpr(columns, expr);
      }
      collectFromNode(columns, union.getFilter());
      for (RewriteContext item : union.getSources()) {
        collectFromSelectItem(columns, item);
      }
    }
  }

  private static void collectFromNode(List<SqlExpression> columns, SqlNode node) {
    if (node instanceof SqlExpression) {
      collectFromExpr(columns, (SqlExpression)node);
    } else if (node instanceof AliasNode) {
      collectFromNode(columns, ((AliasNode)node).getTarget());
    } else if (node instanceof BinaryNode) {
      // Left before right keeps the collected references in left-to-right order.
      collectFromNode(columns, ((BinaryNode)node).getLeft());
      collectFromNode(columns, ((BinaryNode)node).getRight());
    } else if (node instanceof SqlRelation) {
      collectFromRelation(columns, (SqlRelation)node);
    } else if (node instanceof NodeList) {
      for (SqlNode e : ((NodeList)node).getNodes()) {
        collectFromNode(columns, e);
      }
    }
  }
    
  private static void collectFromRelation(List<SqlExpression> columns, SqlRelation relation) {
    if (relation instanceof JoinRelation) {
      JoinRelation join = (JoinRelation)relation;
      collectFromRelation(columns, join.getLeft());
      collectFromRelation(columns, join.getRight());
    } else if (relation instanceof AliasedRelation) {
      collectFromRelation(columns, ((AliasedRelation)relation).getRelation());
    } else if (relation instanceof ParenthesizedRelation) {
      collectFromRelation(columns, ((ParenthesizedRelation)relation).getRelation());
    } else if (relation instanceof UnpivotRelation) {
      UnpivotRelation unpivot = (UnpivotRelation)relation;
      collectFromNode(columns, unpivot.getSource());
      SqlNode forNode = unpivot.getForClause();
      if (forNode != null) {
        // A non-null FOR clause is cast to AliasNode, so any other node type there throws
        // ClassCastException.
        collectFromNode(columns, ((AliasNode)forNode).getTarget());
      }
    } else if (relation instanceof TableRelation) {
      TableRelation table = (TableRelation)relation;
      if (table.getPredicate() != null) {
        collectFromNode(columns, table.getPredicate());
        // When the predicate type is PREDICT TRUE, compared without case, only the predicate is
        // scanned and the condition is skipped.
        if (!StringUtil.equalsIgnoreCase("PREDICT TRUE", table.getPredicateType())) {
          collectFromNode(columns, table.getCondition());
        }
      }
      // The table's query is scanned whether or not it has a predicate; a null query is ignored by
      // collectFromStatement.
      collectFromStatement(columns, table.getQuery());
    } 
  }
  
}
