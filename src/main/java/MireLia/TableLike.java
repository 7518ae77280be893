/*
 * A public interface that declares no methods.
 */
package MireLia;

public interface TableLike {
}
