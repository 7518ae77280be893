/*
 * Named "?", and value() builds a new Literal each call, typed by Signature.typeOf of the bound
 * value.
 */
package MireLia;

// A statement parameter with its bound value.
class ParameterRef extends Node {
	private final Object value;

	public ParameterRef(Object value) {
		this.value = value;
	}

	@Override
	public String getName() {
		return "?";
	}

	@Override
	public Literal value() {
		return new Literal(Signature.typeOf(value), value, null, null);
	}
}
