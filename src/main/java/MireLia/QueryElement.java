/*
 * Declares the name, the value count, the readiness check and the indexed value lookup that
 * concrete elements supply; getValue is visible only to the package and to subclasses.
 */
package MireLia;

// An element of a query tree: it has a name and values, and may wait on others before it is ready.
abstract class QueryElement {

	public abstract String getName();

	public abstract int size();

	public abstract boolean isReady();

	protected abstract ResultValue getValue(int index, int mode);
}
