/*
 * Rewrites expressions in COLUMNS metadata queries, replacing parts that can be computed up front
 * with literals. A MetadataCall clause is rendered to SQL with quoted identifiers and run on the
 * connection, then replaced by a boolean literal saying whether it returned a row. Function calls
 * and variable or parameter references are replaced when evaluateMetadata finds them constant and
 * computable. Evaluation uses a SessionContext built once per rewriter, and anything not replaced
 * goes to the base rewriter.
 */
package MireLia;

public class ColumnsQueryRewriter extends ExpressionRewriter {

	private final Connection connection;
	private Context cachedContext;
	private MetadataFactory metadataFactory;
	
	public ColumnsQueryRewriter(Connection connection) {
		this.connection = connection;
		metadataFactory = this.connection.getMetadataFactory();
	}
	
	@Override
	protected Expression rewrite(Expression expression) throws Exception {
		// Function calls and variable or parameter references skip the clause check and go to
		// evaluateMetadata, whatever the query type.
		if (!(expression instanceof ParserContext) && !(expression instanceof VariableRef) && !(expression instanceof ParameterRef)) {
			if (expression instanceof MetadataCall && this.queryType == MetadataType.COLUMNS) {
				ClauseNode clause = ((MetadataCall)expression).getClause();
				if (clause != null) {
					QueryBuilder qb = QueryBuilder.create();
					qb.getOptions().setQuoteIdentifiers(true);
					qb.setClause((StatementNode) clause);
					
					String sql = qb.toSql();
					
					Statement statement = new StatementFactory().create(connection, 1, sql);
					ResultSetLike rs = null;
					
					try {
						rs = statement.execute(null);
						// Only the presence of a first row matters: any row gives true.
						if (rs.first()) 
							return new LiteralExpression(DataType.BOOLEAN, "true");
						else
							return new LiteralExpression(DataType.BOOLEAN, "false");
					}
					finally {
						// Failures while closing are swallowed so they cannot hide the literal or
						// the query's own exception.
						if (rs != null)
							try { rs.closeSlices(); } catch(Exception e){}
					}
				}
			}
		} 
		else {
			LiteralExpression literal = evaluateMetadata(expression);
			if (literal != null) {
				return literal;
			}
		}
		
		return super.rewrite(expression);
	}
	
	@Override
	protected Node rewriteNode(Node node) throws Exception {
		if (this.queryType == MetadataType.COLUMNS) { 
			if (node instanceof ColumnExpression) {
				ColumnExpression column = (ColumnExpression)node;
				Expression operand = column.operand();
				if (operand != null && operand instanceof ParserContext) {
					// A column whose operand is a function call keeps its alias and name, and only
					// the operand is rewritten.
					return new ColumnExpression(column.getAlias(), column.getName(), rewrite(operand));
				}
			}
			else if (node instanceof ParserContext || node instanceof VariableRef) {
				LiteralExpression literal = evaluateMetadata(node);
				if (literal != null) {
					// The literal is aliased with the node's original text so the output column
					// keeps its heading.
					return new AliasExpression(node.text(), literal);
				}
			}
		}
		
		return super.rewriteNode(node);
	}
	
	private LiteralExpression evaluateMetadata(Expression expression) throws Exception {
		
		Evaluator evaluator = metadataFactory.resolve(expression);
		boolean canEvaluate = false;
		
		if (expression instanceof ParserContext) {
			FunctionInfo info = null;
			
			try {
				// A lookup failure leaves info null, so the call is treated as not evaluable.
				info = evaluator.lookup(getContext());
			}
			catch(Exception e) { }
			
			// Only constant, non-aggregate, non-window functions are folded.
			canEvaluate = info != null && !info.isAggregate() && !info.isWindow() && evaluator.isConstant();
		}
		else if(expression instanceof VariableRef || expression instanceof ParameterRef) {
			canEvaluate = evaluator.isConstant();
		}
		
		if (canEvaluate) {
			Object obj = null;
			
			try {
				if (expression instanceof ParserContext) {
					ParserContext call = (ParserContext)expression;
					// A zero-argument call named like a session variable takes that variable's
					// value. If the value is null, the evaluator is used instead.
					if (call.arguments().size() == 0 && getContext().getVariables().containsKey(call.getName()))
						obj = getContext().getVariables().get(call.getName());
				}
				
				if (obj == null)
					obj = evaluator.evaluate(getContext(), null);
				Signature signature = evaluator.getSignature(getContext());
				// Only session evaluators pass their signature into the Literal.
				Signature literalSig =  evaluator instanceof SessionEvaluator ? signature : null;
				return new LiteralExpression(new Literal(signature.returnType,obj, connection.getLocale(), literalSig));
			}
			catch(Exception e) { }
		}
		
		// Null means the expression stays as it is, including after any evaluation failure.
		return null;
	}

	private Context getContext() {
		if (cachedContext == null)
			cachedContext = new SessionContext(connection, config, null);
		
		return cachedContext;
	}
}
