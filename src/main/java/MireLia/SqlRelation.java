package MireLia;

// A relation of a FROM clause.
abstract class SqlRelation extends SqlNode {
}
