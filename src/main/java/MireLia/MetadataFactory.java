/*
 * Hands out SessionEvaluators for session variables and Evaluators for the rest. It gives each
 * Evaluator itself, so that arguments resolve back here.
 */
package MireLia;

// Resolves expressions of a connection's statements to evaluators.
class MetadataFactory {
	private final Connection connection;

	public MetadataFactory(Connection connection) {
		this.connection = connection;
	}

	// A variable, or a zero-argument call named like one of the session's variables, is a session variable.
	public Evaluator resolve(Expression expression) {
		// && binds tighter than ||, so a VariableRef always qualifies, while a call needs no
		// arguments and its exact name as a key in the connection's variables.
		if (expression instanceof VariableRef || expression instanceof ParserContext
				&& ((ParserContext) expression).arguments().isEmpty() && connection.getVariables().containsKey(expression.getName()))
			return new SessionEvaluator(expression);
		return new Evaluator(this, expression);
	}
}
