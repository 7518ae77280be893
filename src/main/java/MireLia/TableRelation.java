/*
 * A FROM-clause table whose parts are all fixed at construction: a name with optional catalog and
 * schema, plus predicate, condition and nested-query parts. SqlDialect renders only the catalog,
 * schema and name.
 */
package MireLia;

// A table, with an optional predicate (its type, e.g. "PREDICT TRUE", and condition) and nested query.
class TableRelation extends SqlRelation {
	private final String catalog;
	private final String schema;
	private final String name;
	private final SqlNode predicate;
	private final String predicateType;
	private final SqlNode condition;
	private final ClauseNode query;

	/**
	 * SqlDialect treats a null catalog or schema as absent and leaves out its prefix.
	 */
	public TableRelation(String catalog, String schema, String name, SqlNode predicate, String predicateType, SqlNode condition, ClauseNode query) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
		this.predicate = predicate;
		this.predicateType = predicateType;
		this.condition = condition;
		this.query = query;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	public SqlNode getPredicate() {
		return predicate;
	}

	public String getPredicateType() {
		return predicateType;
	}

	public SqlNode getCondition() {
		return condition;
	}

	public ClauseNode getQuery() {
		return query;
	}
}
