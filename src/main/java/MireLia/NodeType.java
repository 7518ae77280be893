/*
 * One constant, ELEMENT.
 */
package MireLia;

enum NodeType {
	ELEMENT
}
