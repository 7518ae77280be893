/*
 * An abstract expression node that adds nothing to SqlNode's items, source and text.
 */
package MireLia;

abstract class SqlExpression extends SqlNode {
}
