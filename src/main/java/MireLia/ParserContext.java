/*
 * Represents a call by name with an ordered argument list, renders it as call text unless preset
 * text exists, and asks FunctionInfo whether the name is an aggregate.
 */
package MireLia;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

// A function call: its name and its argument expressions.
class ParserContext extends Node {
	private final String name;
	private final List<Expression> arguments = new ArrayList<Expression>();

	public ParserContext(String name, Expression... args) {
		this.name = name;
		for (Expression arg : args)
			arguments.add(arg);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getExpressionText() {
		// A non-null text held by Node wins over the rebuilt form.
		if (text != null)
			return text;
		// For name "sum" with arguments a and b this yields "sum(a, b)"; with no arguments it
		// yields "sum()".
		StringJoiner call = new StringJoiner(", ", name + "(", ")");
		for (Expression arg : arguments)
			call.add(arg.getExpressionText());
		return call.toString();
	}

	@Override
	public boolean isAggregate() {
		return new FunctionInfo(name).isAggregate();
	}

	/**
	 * Returns the live list, so a caller's changes alter the call itself.
	 */
	public List<Expression> arguments() {
		return arguments;
	}
}
