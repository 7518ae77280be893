/*
 * Callbacks for messages, warnings, errors, entries, counts, data, sizes, notes and flags; Handler
 * declares log methods with the same parameter lists.
 */
package MireLia;

public interface EventListener {
	void onMessage(int level, String msg);

	void onWarning(int level, String msg);

	void onError(int level, String msg);

	void onEntry(int level, String cmd, String args);

	void onCount(long total);

	void onTotal(long total);

	void onData(long total, byte[] buffer, int offset, int length);

	void onSize(long size);

	void onNote(String note);

	void onFlags(byte[] flags, String level, String category, String name, boolean[] values);
}
