/*
 * Reads the two slice settings once, when built from a SettingsBag, so later changes to the bag
 * are not seen.
 */
package MireLia;

// How a sliced result set runs its statements: SliceAsync runs each on its own thread, MaxSlices
// caps the statements of one slice.
class SliceSettings {
	private final boolean async;
	private final int maxSlices;

	public SliceSettings(SettingsBag settings) {
		// An absent or empty value reads as false.
		this.async = StringUtil.toBoolean(settings.get("SliceAsync"), false);
		this.maxSlices = Integer.parseInt(settings.get("MaxSlices"));
	}

	public boolean isAsync() {
		return async;
	}

	public int getMaxSlices() {
		return maxSlices;
	}
}
