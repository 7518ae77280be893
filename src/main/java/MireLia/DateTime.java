/*
 * Every field is worked out on demand: each accessor turns ticks into a UTC LocalDateTime. ticks
 * is the only state besides kind, and only setTicks changes it.
 */
package MireLia;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

// A point in time as ticks of 100 ns since 1970-01-01 00:00 (UTC wall clock).
// Kind 0 is a date-time, 1 a date only, 2 a time only (on 1970-01-01).
class DateTime {
	/**
	 * Ten million ticks of 100 ns make one second; dividing ticks by 10000 gives milliseconds.
	 */
	static final long TICKS_PER_SECOND = 10000000L;

	private long ticks;
	private final int kind;

	public DateTime(long ticks) {
		this(ticks, 0);
	}

	DateTime(long ticks, int kind) {
		this.ticks = ticks;
		this.kind = kind;
	}

	public DateTime(int year, int month, int day, int hour, int minute, int second, int millis) {
		this(ticksOf(LocalDate.of(year, month, day), LocalTime.of(hour, minute, second, millis * 1000000)), 0);
	}

	static long ticksOf(LocalDate date, LocalTime time) {
		// Example: 1970-01-02 00:00:01 is 86400 * 10^7 + 10^7 = 864010000000 ticks.
		return date.toEpochDay() * 86400 * TICKS_PER_SECOND + time.toNanoOfDay() / 100;
	}

	private LocalDateTime local() {
		// floorDiv and floorMod keep times before 1970 right: -1 tick is second -1 plus 9999999
		// ticks, that is 1969-12-31 23:59:59.9999999.
		return LocalDateTime.ofEpochSecond(Math.floorDiv(ticks, TICKS_PER_SECOND), subSecond() * 100, ZoneOffset.UTC);
	}

	private int subSecond() {
		return (int) Math.floorMod(ticks, TICKS_PER_SECOND);
	}

	public long ticks() {
		return ticks;
	}

	// Replaces the sub-second part with the given ticks, taken modulo one second.
	public void setTicks(long subSecondTicks) {
		// Example: ticks ending in 3000000 with argument 12000000 end in 2000000 afterwards, and
		// the whole seconds do not change.
		ticks += Math.floorMod(subSecondTicks, TICKS_PER_SECOND) - subSecond();
	}

	public int getKind() {
		return kind;
	}

	public int year() {
		return local().getYear();
	}

	public int month() {
		return local().getMonthValue();
	}

	public int day() {
		return local().getDayOfMonth();
	}

	public int hour() {
		return local().getHour();
	}

	public int minute() {
		return local().getMinute();
	}

	public int second() {
		return local().getSecond();
	}

	// The sub-second part in milliseconds.
	public int fraction() {
		// Truncates, so 9999 ticks or fewer give 0 ms.
		return subSecond() / 10000;
	}

	// yyyy, MM, dd, HH, mm, ss as usual; fff is milliseconds.
	public String format(String pattern) {
		return DateTimeFormatter.ofPattern(pattern.replace("fff", "SSS")).format(local());
	}

	public Date toJavaDate() {
		// Floor division by 10000 turns ticks into epoch milliseconds, rounding toward earlier
		// times.
		return new Date(Math.floorDiv(ticks, 10000));
	}

	@Override
	public String toString() {
		LocalDateTime t = local();
		String date = t.toLocalDate().toString();
		String time = DateTimeFormatter.ISO_LOCAL_TIME.format(t);
		return kind == 1 ? date : kind == 2 ? time : date + " " + time;
	}
}
