/*
 * Keeps the variable name given at construction and returns it from getName.
 */
package MireLia;

// A reference to a session variable.
class VariableRef extends Node {
	private final String name;

	public VariableRef(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}
}
