/*
 * One constant, COLUMNS, which ExpressionRewriter keeps in queryType.
 */
package MireLia;

// The kind of metadata query a statement answers.
enum MetadataType {
	COLUMNS
}
