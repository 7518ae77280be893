package MireLia;

// TODO(issue 5): finish
class EvalContext {
	private final SettingsBag settings;

	public EvalContext(SettingsBag settings) {
		this.settings = settings;
	}

	public SettingsBag getSettings() {
		return settings;
	}
}
