/*
 * Converts values into the Java object for a java.sql.Types code by way of their text: asString
 * writes numbers without exponents, and convert parses the trimmed text. TIME and TIMESTAMP give
 * DateTime values whose fraction is then cut to the requested scale. Dates and times are read by
 * PARSER, which takes a date, a time or both and fills the missing half. The toDateTime helpers
 * build a DateTime for a calendar day or for a time of day on the epoch day.
 */
package MireLia;

import java.math.BigDecimal;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQueries;

// Converts values, mostly text, to the value of a java.sql.Types code.
class ValueConverter {
	/**
	 * One shared instance; the class keeps no state between calls.
	 */
	static final ValueConverter DEFAULT = new ValueConverter();

	// yyyy-MM-dd, HH:mm[:ss[.fffffffff]], or both with a space or T between.
	private static final DateTimeFormatter PARSER = new DateTimeFormatterBuilder()
			.optionalStart().append(DateTimeFormatter.ISO_LOCAL_DATE).optionalEnd()
			.optionalStart().appendPattern("[ ]['T']").append(DateTimeFormatter.ISO_LOCAL_TIME).optionalEnd()
			.toFormatter();

	public String asString(Object value) {
		if (value instanceof BigDecimal)
			return ((BigDecimal) value).toPlainString();
		// Floats and doubles go through their shortest decimal text, so 1.0E10 becomes
		// 10000000000; NaN and infinities keep their toString text.
		if ((value instanceof Double || value instanceof Float) && Double.isFinite(((Number) value).doubleValue()))
			return new BigDecimal(value.toString()).toPlainString();
		return value == null ? null : value.toString();
	}

	public Object convert(Object value, int typeCode, int scale) {
		return convert(value, typeCode, scale, null);
	}

	// A null value gives defaultValue. For TIME and TIMESTAMP the scale cuts the fraction to that
	// many digits.
	public Object convert(Object value, int typeCode, int scale, Object defaultValue) {
		if (value == null)
			return defaultValue;
		String text = asString(value).trim();
		DateTime dt;
		switch (typeCode) {
		case Types.BOOLEAN: return StringUtil.toBoolean(text, false);
		// Fractions are dropped, so "12.9" gives 12, and values outside -128..127 throw
		// ArithmeticException.
		case Types.TINYINT: return new BigDecimal(text).toBigInteger().byteValueExact();
		case Types.REAL: return Float.valueOf(text);
		case Types.DOUBLE: return Double.valueOf(text);
		case Types.DECIMAL: return new BigDecimal(text);
		case Types.TIME:
			Time t = Time.parse(text, Time.builder());
			dt = toDateTime(t.hour(), t.minute(), t.second(), 0);
			// The sub-second part goes in as nanoseconds / 100, the unit the scale step below
			// assumes with its seven digits.
			dt.setTicks(t.getTicks() / 100);
			break;
		case Types.TIMESTAMP:
			dt = convert(text, (DateTime) null);
			break;
		default: throw new IllegalArgumentException("Unsupported type code: " + typeCode);
		}
		// Scales 0 to 6 round ticks down to a multiple of 10^(7-scale), so scale 3 uses unit 10000
		// and 1234567 becomes 1230000; any other scale, such as -1, leaves the value as parsed.
		if (scale > -1 && scale < 7) {
			long unit = (long) Math.pow(10, 7 - scale);
			dt.setTicks(Math.floorDiv(dt.ticks(), unit) * unit);
		}
		return dt;
	}

	// A date-time from a DateTime or from its text; a missing date is 1970-01-01, a missing time midnight.
	public DateTime convert(Object value, DateTime defaultValue) {
		if (value == null)
			return defaultValue;
		if (value instanceof DateTime)
			return (DateTime) value;
		String text = asString(value).trim();
		TemporalAccessor parsed = PARSER.parse(text);
		LocalDate date = parsed.query(TemporalQueries.localDate());
		LocalTime time = parsed.query(TemporalQueries.localTime());
		// Empty text satisfies the all-optional pattern with neither part present, so it is
		// refused here.
		if (date == null && time == null)
			throw new DateTimeParseException("Text '" + text + "' is not a date or a time", text, 0);
		// "12:30" gives 12:30 on the epoch day, and a date-only text gives that day at midnight.
		return new DateTime(DateTime.ticksOf(date != null ? date : LocalDate.EPOCH, time != null ? time : LocalTime.MIDNIGHT));
	}

	public static DateTime toDateTime(int year, int month, int day) {
		return new DateTime(DateTime.ticksOf(LocalDate.of(year, month, day), LocalTime.MIDNIGHT), 1);
	}

	public static DateTime toDateTime(int hour, int minute, int second, int millis) {
		return new DateTime(DateTime.ticksOf(LocalDate.EPOCH, LocalTime.of(hour, minute, second, millis * 1000000)), 2);
	}
}
