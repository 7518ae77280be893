/*
 * Adds nothing to Expression; these are the expressions ExpressionRewriter.rewriteNode walks.
 */
package MireLia;

abstract class Node extends Expression {
}
