/*
 * Fixed message; serial lookup always throws.
 */
package MireLia;

// Stand-in for the maker's licensing: no licence is installed here, so it always refuses.
public class LicenseManager {
	private static final String NONE = "No license is installed.";

	public String getLicense() {
		return NONE;
	}

	public String getSerialNumber() {
		throw new IllegalStateException(NONE);
	}
}
