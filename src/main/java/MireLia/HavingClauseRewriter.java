package MireLia;

import java.util.ArrayList;
import java.util.List;

//Used to rewrite column usages in the having clause when we can. Currently, can only rewrite usages of simple aggregates.
//This cannot work to resolve columns based on output name.
final class HavingClauseRewriter extends ExpressionRewriter {
	
	private final List<Expression> sourceItems;
	
	private List<Expression> havingItems;

	/**
	 * Only aggregate source items are kept. If there are none, havingItems stays null and rewrite
	 * returns every element unchanged.
	 */
	public HavingClauseRewriter(List<Expression> sourceItems) {
		super();
		this.sourceItems = sourceItems;
		
		for( Expression item : this.sourceItems ) {
			if( item.isAggregate() ) {
				if( this.havingItems == null ) {
					this.havingItems = new ArrayList<Expression>();
				}
				this.havingItems.add(item);
			}
		}
	}

	
	@Override
	protected Expression rewrite(Expression elem) throws Exception {
		if( this.havingItems == null ) {
			return elem;
		}
		
		if( !contextStack.empty() && contextStack.peek().clause != ClauseType.NONE ) {
			//If not at root of parse super/sub query
			return elem;
		}
		
		if( this.clause != ClauseType.HAVING ) {
			//Not in the having clause, do nothing.
			return elem;
		}
		
		if( elem instanceof ColumnExpression ) {
			//Need to try to resolve the column is a valid variant if possible
			if( elem.getTable() != null ) {
				//If it resolved with a table path, do not rewrite
				return elem;
			}
			
			//Second pass, find any matching expressions
			Expression match = null;
			// The first source whose text matches the bare column name wins. A column reading
			// COUNT(*) would be replaced by a fresh copy of the selected COUNT(*) aggregate.
			for( Expression source : this.havingItems ) {
				//Can't use resolves from parser, because that might match on getName again
				//So, use as simple string comparison of terms
				
				if( StringUtil.sameText(source.getExpressionText(), elem.getName()) ) {
					//Found a suitable match for this variant
					match = source;
					break;
				}
			}
			
			if( match != null ) {
				//Have to copy the expression for each usage
				elem = new ExpressionBuilder().from(match).build();
			}
			
			return elem;
		}
		
		// Anything other than a column reference goes to the base rewriter.
		return super.rewrite(elem);
	}
	
}
