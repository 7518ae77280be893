/*
 * MetadataFactory.resolve hands out these evaluators for everything that is not a session
 * variable. They go back through the factory for each argument, so nested calls and variables get
 * their own evaluators.
 */
package MireLia;

import java.util.List;

// Evaluates one expression for the metadata: a literal or parameter gives its value, a call the
// result of its function over its evaluated arguments.
class Evaluator {
	private final MetadataFactory factory;
	protected final Expression expression;

	public Evaluator(MetadataFactory factory, Expression expression) {
		this.factory = factory;
		this.expression = expression;
	}

	public FunctionInfo lookup(Context context) throws DriverException {
		FunctionInfo info = new FunctionInfo(expression.getName());
		// Known means an aggregate, a window function or CAST, matched without regard to case; a
		// literal or parameter always throws here.
		if (!(expression instanceof ParserContext) || !info.isKnown())
			throw new DriverException("MetadataFactory", "Unknown function: " + expression.getName());
		return info;
	}

	// A call is constant when all its arguments are.
	public boolean isConstant() {
		if (!(expression instanceof ParserContext))
			return expression instanceof LiteralExpression || expression instanceof ParameterRef;
		// Each argument is resolved again through the factory, so a nested call recurses; a call
		// with no arguments counts as constant.
		for (Expression arg : ((ParserContext) expression).arguments())
			if (!factory.resolve(arg).isConstant())
				return false;
		return true;
	}

	// A null args evaluates the call's own arguments. CAST is the only function evaluated here.
	public Object evaluate(Context context, Object[] args) throws Exception {
		if (!(expression instanceof ParserContext))
			return expression.value().value;
		if (!StringUtil.equalsIgnoreCase(expression.getName(), "CAST"))
			throw new DriverException("MetadataFactory", expression.getName() + " cannot be evaluated.");
		if (args == null) {
			List<Expression> arguments = ((ParserContext) expression).arguments();
			args = new Object[arguments.size()];
			for (int i = 0; i < args.length; i++)
				args[i] = factory.resolve(arguments.get(i)).evaluate(context, null);
		}
		// context must be an EvalContext, or the cast throws.
		return new CastFunction().evaluate((EvalContext) context, args);
	}

	public Signature getSignature(Context context) throws Exception {
		if (!(expression instanceof ParserContext))
			return new Signature(expression.value().type);
		// A call's type is the type of the first value CastFunction.parseArgs returns.
		return new Signature(Signature.typeOf(CastFunction.parseArgs((ParserContext) expression)[0]));
	}
}
