/*
 * With threshold 2, levels 1 and 2 print and 3 is dropped, giving lines like "1 [SSL:x] done". The
 * category only labels the line.
 */
package MireLia;

import java.io.PrintStream;

// Writes each message at or below its level threshold to its output, one line each.
public class Logger
{
	private final int level;
	private final PrintStream output;

	public Logger(int level, PrintStream output)
	{
		this.level = level;
		this.output = output;
	}

	public boolean isEnabled(int level, LogCategory category)
	{
		return level <= this.level;
	}

	public void log(int level, LogCategory category, String message)
	{
		if (isEnabled(level, category))
		{
			output.println(level + " [" + category + "] " + message);
		}
	}

	public void logFormatted(int level, LogCategory category, String pattern, Object... args)
	{
		// Formatting runs before the level check, so it happens even for dropped messages.
		log(level, category, StringUtil.format(pattern, args));
	}
}
