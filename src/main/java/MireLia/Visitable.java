/*
 * Implementations may throw any checked exception from visit.
 */
package MireLia;

// One step of a clause's visitor.
interface Visitable {
	void visit(VisitorContext context) throws Exception;
}
