/*
 * Abstract log target whose methods take the same parameters as EventListener's, log for on. The
 * constructor accepts a receiver, sender and state but keeps none of them.
 */
package MireLia;

public abstract class Handler {
	protected Handler(Object receiver, Object sender, Object state) {
	}

	public abstract void logMessage(int level, String msg);

	public abstract void logWarning(int level, String msg);

	public abstract void logError(int level, String msg);

	public abstract void logEntry(int level, String cmd, String args);

	public abstract void logCount(long total);

	public abstract void logTotal(long total);

	public abstract void logData(long total, byte[] buffer, int offset, int length);

	public abstract void logSize(long size);

	public abstract void logNote(String note);

	public abstract void logFlags(byte[] flags, String level, String category, String name, boolean[] values);
}
