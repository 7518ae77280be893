/*
 * Forwards to one shared LicenseManager, ignoring getSerialNumber's arguments.
 */
package MireLia;

// Stand-in for the maker's licensing: no licence is installed here, so it always refuses.
class LicenseInfo {
	private static final LicenseManager manager = new LicenseManager();

	public static String getLicense() {
		return manager.getLicense();
	}

	public static String getSerialNumber(boolean[] a, boolean[] b, int[] c) {
		return manager.getSerialNumber();
	}

	public static LicenseManager getLicenseManager() {
		return manager;
	}
}
