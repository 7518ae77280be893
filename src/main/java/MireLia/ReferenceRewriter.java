/*
 * Rewrites column references that carry no table qualifier into expressions built with the current
 * rewrite context, keeping any alias. withContext must run before rewrite, or the builder receives
 * a null context.
 */
package MireLia;

final class ReferenceRewriter extends ExpressionRewriter {

  public ExpressionRewriter withContext(RewriteContext context) {
    this.context = context;
    return this;
  }

  @Override
  public boolean canRewrite(Expression target, Expression source) {
    // Only unqualified columns qualify; a column that already names a table is left for other
    // rewriters.
    return target instanceof ColumnExpression
           && ((ColumnExpression)target).getTable() == null;
  }

  @Override
  public Expression rewrite(Expression target, Expression source) {
    ColumnExpression reference  = (ColumnExpression)target;
    if(reference.hasAlias()) {
       return new ExpressionBuilder()
              .setColumn(reference)
              .setContext(context)
              .setAlias(reference.getAlias())
              .build();
    }
    return new ExpressionBuilder()
           .setColumn(reference)
           .setContext(context)
           .build();
  }

  private RewriteContext context;

}
