/*
 * Base of SQL functions, with a fixed name, result type code and argument-count bounds that
 * subclasses pass up. Subclasses evaluate already computed arguments within an EvalContext.
 */
package MireLia;

// A SQL function: its name, return type code and the bounds of its argument count.
abstract class FunctionBase {
	final String name;
	final int returnType;
	final int minArgs;
	final int maxArgs;

	protected FunctionBase(String name, int returnType, int minArgs, int maxArgs) {
		this.name = name;
		this.returnType = returnType;
		this.minArgs = minArgs;
		this.maxArgs = maxArgs;
	}

	public abstract Object evaluate(EvalContext context, Object[] args) throws Exception;

	public abstract boolean isStrict();

	/**
	 * Reads the named setting and turns it into a boolean through StringUtil.toBoolean, which gets
	 * the default to use.
	 */
	protected static boolean getBooleanOption(SettingsBag settings, String name, boolean defaultValue) {
		return StringUtil.toBoolean(settings.get(name), defaultValue);
	}
}
