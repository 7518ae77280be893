/*
 * Empty base for tree nodes; implementing Cloneable lets subclasses call Object.clone without it
 * throwing.
 */
package MireLia;

public abstract class AbstractTreeNode implements Cloneable {
}
