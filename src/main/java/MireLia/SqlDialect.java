/*
 * Turns a parsed SELECT statement into SQL text by walking its node tree recursively: render lays
 * out the clauses, sql renders each node kind, and list joins sibling nodes with commas.
 * Identifiers go through quote, which doubles embedded double quotes when the inherited options
 * ask for quoted identifiers. Any clause other than SelectStatement, or any node kind sql does not
 * handle, raises a DriverException naming the node class.
 */
package MireLia;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;

// Renders a SELECT of expression nodes to SQL text; literals are escaped.
class SqlDialect extends QueryBuilder {
	/**
	 * A call named in this set with exactly two arguments is written infix in parentheses; the
	 * name is upper-cased first, so "and" matches.
	 */
	private static final Set<String> OPERATORS = Set.of("=", "<>", "!=", "<", ">", "<=", ">=", "AND", "OR", "LIKE", "+", "-", "*", "/", "||");
	/**
	 * Literals of these types are written bare; every other type, dates included, is quoted as
	 * text.
	 */
	private static final Set<DataType> UNQUOTED = EnumSet.of(DataType.BOOLEAN, DataType.INTEGER, DataType.BIGINT, DataType.DOUBLE, DataType.DECIMAL);

	@Override
	public String render(ClauseNode clause) throws DriverException {
		if (!(clause instanceof SelectStatement))
			throw unsupported(clause);
		SelectStatement select = (SelectStatement) clause;
		// Clauses follow a fixed order of SELECT, FROM, WHERE, HAVING, and a null part is simply
		// left out.
		StringBuilder sql = new StringBuilder("SELECT ").append(list(select.getItems()));
		if (select.getRelation() != null)
			sql.append(" FROM ").append(sql(select.getRelation()));
		if (select.getCondition() != null)
			sql.append(" WHERE ").append(sql(select.getCondition()));
		if (select.getHaving() != null)
			sql.append(" HAVING ").append(sql(select.getHaving()));
		return sql.toString();
	}

	private String sql(SqlNode node) throws DriverException {
		if (node instanceof TableRelation) {
			TableRelation table = (TableRelation) node;
			// Catalog and schema prefixes appear only when set; with quoting on, schema s and
			// table t give "s"."t".
			return (table.getCatalog() != null ? quote(table.getCatalog()) + "." : "")
					+ (table.getSchema() != null ? quote(table.getSchema()) + "." : "") + quote(table.getName());
		}
		if (node instanceof AliasedRelation)
			return sql(((AliasedRelation) node).getRelation()) + " AS " + quote(node.getText());
		if (node instanceof ColumnExpression) {
			ColumnExpression column = (ColumnExpression) node;
			String sql = column.operand() != null ? sql(column.operand())
					: (column.getTable() != null ? quote(column.getTable()) + "." : "") + quote(column.getName());
			return column.hasAlias() ? sql + " AS " + quote(column.getAlias()) : sql;
		}
		if (node instanceof LiteralExpression) {
			Literal literal = ((LiteralExpression) node).value();
			if (literal.value == null)
				return "NULL";
			String value = String.valueOf(literal.value);
			return UNQUOTED.contains(literal.type) ? value : "'" + value.replace("'", "''") + "'";
		}
		if (node instanceof ParserContext) {
			ParserContext call = (ParserContext) node;
			List<Expression> args = call.arguments();
			// Arguments are the value, the type name, then optional sizes; value x, type DECIMAL,
			// 10 and 2 render CAST(x AS DECIMAL(10,2)), and with no sizes the empty joiner adds
			// nothing.
			if (StringUtil.equalsIgnoreCase(call.getName(), "CAST")) {
				StringJoiner size = new StringJoiner(",", "(", ")").setEmptyValue("");
				for (Expression arg : args.subList(2, args.size()))
					size.add(String.valueOf(arg.value().value));
				return "CAST(" + sql(args.get(0)) + " AS " + args.get(1).value().value + size + ")";
			}
			if (args.size() == 2 && OPERATORS.contains(call.getName().toUpperCase()))
				return "(" + sql(args.get(0)) + " " + call.getName() + " " + sql(args.get(1)) + ")";
			// Any other call, including an operator name with a different argument count, is
			// written as name(args).
			return call.getName() + "(" + list(args) + ")";
		}
		throw unsupported(node);
	}

	private String list(List<? extends SqlNode> nodes) throws DriverException {
		StringBuilder sql = new StringBuilder();
		for (SqlNode node : nodes)
			sql.append(sql.length() > 0 ? ", " : "").append(sql(node));
		return sql.toString();
	}

	private String quote(String name) {
		return options.quoteIdentifiers ? "\"" + name.replace("\"", "\"\"") + "\"" : name;
	}

	private static DriverException unsupported(SqlNode node) {
		return new DriverException("QueryBuilder", "Cannot render " + node.getClass().getSimpleName() + " to SQL.");
	}
}
