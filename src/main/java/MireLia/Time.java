/*
 * Wraps a LocalTime, built either from its parts or from ISO text read with a lenient or strict
 * resolver that a TimeBuilder selects.
 */
package MireLia;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;

// A time of day to the nanosecond.
class Time {
	private final LocalTime time;

	private Time(LocalTime time) {
		this.time = time;
	}

	static class TimeBuilder {
		// Lenient parsing rolls fields over (24:00 is 00:00); strict parsing refuses them.
		boolean lenient = true;
	}

	public static TimeBuilder builder() {
		return new TimeBuilder();
	}

	// Takes HH:mm[:ss[.fffffffff]] only; anything else throws.
	public static Time parse(String text, TimeBuilder builder) {
		// Text is trimmed before parsing; "08:30:15.5" gives second 15, getTicks 500000000 and
		// fraction 500.
		DateTimeFormatter f = DateTimeFormatter.ISO_LOCAL_TIME.withResolverStyle(builder.lenient ? ResolverStyle.LENIENT : ResolverStyle.STRICT);
		return new Time(LocalTime.from(f.parse(text.trim())));
	}

	public static Time of(int hour, int minute, int second, int nanos) {
		// Parts out of range throw DateTimeException from LocalTime.of.
		return new Time(LocalTime.of(hour, minute, second, nanos));
	}

	// The sub-second part in nanoseconds.
	public long getTicks() {
		return time.getNano();
	}

	public int hour() {
		return time.getHour();
	}

	public int minute() {
		return time.getMinute();
	}

	public int second() {
		return time.getSecond();
	}

	// The sub-second part in milliseconds.
	public int fraction() {
		// Division truncates, so 999999999 nanoseconds give 999.
		return time.getNano() / 1000000;
	}

	@Override
	public String toString() {
		return DateTimeFormatter.ISO_LOCAL_TIME.format(time);
	}
}
