/*
 * Looks up a variable named by the expression's name; evaluation is a lookup in the context's
 * variables, and the signature takes its type from the current value.
 */
package MireLia;

// Evaluates a session variable: its value comes from the context's variables.
class SessionEvaluator extends Evaluator {

	public SessionEvaluator(Expression expression) {
		super(null, expression);
	}

	@Override
	public FunctionInfo lookup(Context context) {
		return new FunctionInfo(expression.getName());
	}

	@Override
	public boolean isConstant() {
		// Reported constant; each evaluate call still reads the map afresh.
		return true;
	}

	@Override
	public Object evaluate(Context context, Object[] args) {
		// args are not read, and a missing variable gives null.
		return context.getVariables().get(expression.getName());
	}

	@Override
	public Signature getSignature(Context context) {
		// Evaluates now, with no arguments, to learn the type.
		return new Signature(Signature.typeOf(evaluate(context, null)));
	}
}
