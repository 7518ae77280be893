/*
 * Holds the settings given at construction; both converter getters return the same
 * ValueConverter.DEFAULT, so numeric and general conversion behave alike.
 */
package MireLia;

// What a function sees while it evaluates: the settings and the converters for values.
class EvalContext {
	private final SettingsBag settings;

	public EvalContext(SettingsBag settings) {
		this.settings = settings;
	}

	public SettingsBag getSettings() {
		return settings;
	}

	public ValueConverter getConverter() {
		return ValueConverter.DEFAULT;
	}

	public ValueConverter getNumericConverter() {
		return ValueConverter.DEFAULT;
	}
}
