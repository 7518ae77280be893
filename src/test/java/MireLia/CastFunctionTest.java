/*
 * Checks CastFunction.evaluate through helpers that parse a settings string into a SettingsBag,
 * wrap it in an EvalContext, and pass the value, the target type name and an optional precision
 * and scale. The tests fix how text and DateTime values become dates, times and timestamps, how
 * fractions and decimals are cut or rounded, how integer targets check their range, and the exact
 * error wording. The last test checks the int triple that parseArgs derives from literal CAST
 * arguments.
 */
package MireLia;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class CastFunctionTest {

	/**
	 * Parses the settings again for every call, so no setting carries over between assertions.
	 */
	static Object cast(String settings, Object... args) throws Exception {
		SettingsBag bag = new SettingsBag();
		bag.parse(settings);
		return new CastFunction().evaluate(new EvalContext(bag), args);
	}

	static String castText(Object... args) throws Exception {
		return String.valueOf(cast("", args));
	}

	/**
	 * Returns the message of the DriverException the cast must throw, so the exact wording can be
	 * compared.
	 */
	static String error(String settings, Object... args) {
		return assertThrows(DriverException.class, () -> cast(settings, args)).getMessage();
	}

	@Test
	void castsTextToDateTimeAndTime() throws Exception {
		// DATE keeps the day and zeroes the clock, giving kind 1. The lower-case time on the next
		// cast shows type names ignore case.
		DateTime date = (DateTime) cast("", "2024-03-05 10:11:12", "DATE");
		assertEquals(1, date.getKind());
		assertEquals("2024-03-05 00:00", date.format("yyyy-MM-dd HH:mm"));
		DateTime time = (DateTime) cast("", "2024-03-05 10:11:12", "time");
		assertEquals(2, time.getKind());
		assertEquals("10:11:12", time.format("HH:mm:ss"));
		// UseRSBTime=true makes TIME return a Time object instead of a DateTime of kind 2.
		Object plain = cast("UseRSBTime=true", "2024-03-05 10:11:12", "TIME");
		assertInstanceOf(Time.class, plain);
		assertEquals("10:11:12", plain.toString());
	}

	@Test
	void timeKeepsOrCutsItsFraction() throws Exception {
		String text = "2024-03-05 10:11:12.9876543";
		// Precision 2 cuts .9876543 to .98 rather than rounding it to .99. With no precision, the
		// whole fraction is kept.
		assertEquals("10:11:12.98", castText(text, "TIME", 2));
		assertEquals("10:11:12.98", cast("UseRSBTime=true", text, "TIME", 2).toString());
		assertEquals("10:11:12.9876543", castText(text, "TIME"));
		assertEquals("10:11:12.5", castText("10:11:12.5", "TIME"));
		// The DateTime gets 345 as its last argument, but after setTicks(3451234) the cast shows
		// .3451234, so the ticks decide the fraction.
		DateTime old = new DateTime(1900, 1, 1, 10, 11, 12, 345);
		old.setTicks(3451234);
		assertEquals("10:11:12.3451234", castText(old, "TIME"));
		assertEquals("10:11:12.3451234", cast("UseRSBTime=true", old, "TIME").toString());
		assertEquals("10:11:12.345", cast("UseRSBTime=true", old, "TIME", 3).toString());
		assertEquals("The scale value '-2' is invalid in CAST function.", error("", text, "TIME", -2));
	}

	@Test
	void timestampPrecisionCutsTheFraction() throws Exception {
		String text = "2024-03-05 10:11:12.1234567";
		// datetime is accepted for TIMESTAMP. Precision 8 still shows only the seven digits the
		// text has.
		assertEquals("2024-03-05 10:11:12.1234567", castText(text, "TIMESTAMP"));
		assertEquals("2024-03-05 10:11:12.1234567", castText(text, "datetime", 8));
		assertEquals("2024-03-05 10:11:12.12345", castText(text, "TIMESTAMP", 5));
		assertEquals("2024-03-05 10:11:12.12", castText(text, "TIMESTAMP", 2));
		assertEquals("2024-03-05 10:11:12", castText(text, "TIMESTAMP", 0));
		DateTime old = new DateTime(1900, 1, 1, 10, 11, 12, 345);
		old.setTicks(3451234);
		// Only the cast result is cut. old.toString() still shows all seven digits, so the input
		// is left as it was.
		assertEquals("1900-01-01 10:11:12.34512", castText(old, "TIMESTAMP", 5));
		assertEquals("1900-01-01 10:11:12.3451234", old.toString());
		// Text holding only a clock becomes a timestamp on 1900-01-01.
		assertEquals("1900-01-01 10:11:12.1", castText("10:11:12.1234567", "TIMESTAMP", 1));
		assertEquals("1900-01-01 10:11:12", castText(ValueConverter.toDateTime(10, 11, 12, 0), "TIMESTAMP"));
	}

	@Test
	void decimalChecksPrecisionAndScale() throws Exception {
		// 123.456 is rounded to 123.46, not cut to 123.45. -0.5 is padded to scale 2 as -0.50.
		assertEquals(new BigDecimal("123.46"), cast("", "123.456", "DECIMAL", 5, 2));
		assertEquals(new BigDecimal("-0.50"), cast("", "-0.5", "NUMERIC", 2, 2));
		// With the suffix setting off, 1.5 stays 1.5 instead of being padded to 1.50.
		assertEquals(new BigDecimal("1.5"), cast("AppendZeroSuffixToDecimal=false", "1.5", "DECIMAL", 5, 2));
		assertEquals(new BigDecimal("1.5"), cast("", "1.5", "DECIMAL"));
		// 1234.5 needs four integer digits where precision 5 with scale 2 leaves three, so the
		// scale is blamed. With scale 0, 123.4 needs three digits where precision 2 allows two, so
		// the precision is blamed.
		assertEquals("The scale '2' specified in the CAST function is invalid.", error("", "1234.5", "DECIMAL", 5, 2));
		assertEquals("The precision '2' specified in the CAST function is invalid.", error("", "123.4", "DECIMAL", 2, 0));
		// A double input fails with the same message as the same number given as text.
		assertEquals(error("", "12345678", "DECIMAL", 5, 2), error("", 12345678.0, "DECIMAL", 5, 2));
		assertEquals("The scale should be less than or equal to the precision.", error("", "1", "DECIMAL", 2, 3));
	}

	@Test
	void integersTruncateAndCheckTheirRange() throws Exception {
		// Integer targets cut toward zero: 2.7 gives 2 and -2.7 gives -2. long names BIGINT.
		assertEquals(2L, cast("", "2.7", "BIGINT"));
		assertEquals(-2L, cast("", new BigDecimal("-2.7"), "long"));
		assertEquals(0L, cast("", "0.4", "BIGINT"));
		// 9223372036854775808 is one above Long.MAX_VALUE, and 3000000000 exceeds
		// Integer.MAX_VALUE, so each raises an error instead of wrapping.
		assertEquals("The value '9223372036854775808' can't be cast to LONG.", error("", "9223372036854775808", "BIGINT"));
		assertEquals(3, cast("", "3.9", "INT"));
		assertEquals("The value '3000000000' can't be cast to INTEGER.", error("", "3000000000", "INTEGER"));
		assertEquals((short) -7, cast("", "-7", "SMALLINT"));
		// The SHORT message has no closing period, and the test pins that exact text.
		assertEquals("The value '40000' can't be cast to SHORT", error("", "40000", "SMALLINT"));
		assertEquals((byte) 12, cast("", "12", "TINYINT"));
	}

	@Test
	void textOfDatesTimesAndUuids() throws Exception {
		// A date-only value prints only the date. A clock-only value prints the time, with
		// milliseconds as three digits, so 45 becomes .045.
		assertEquals("2024-03-05", castText(ValueConverter.toDateTime(2024, 3, 5), "VARCHAR"));
		assertEquals("10:11:12", castText(ValueConverter.toDateTime(10, 11, 12, 0), "VARCHAR"));
		assertEquals("10:11:12.045", castText(ValueConverter.toDateTime(10, 11, 12, 45), "VARCHAR"));
		// UUID trims the text and splits 32 hex digits into hyphenated 8-4-4-4-12 groups. Text
		// like abc comes back unchanged, and guid is accepted as a name.
		assertEquals("12345678-9abc-def0-1234-56789abcdef0", castText(" 123456789abcdef0123456789abcdef0 ", "UUID"));
		assertEquals("abc", castText("abc", "guid"));
		assertEquals(true, cast("", "true", "BOOLEAN"));
		assertEquals(2.5, cast("", "2.5", "DOUBLE"));
	}

	@Test
	void typeErrorsArgumentsAndParseArgs() throws Exception {
		// An unknown type is reported in lower case even for a null value. VARBINARY is known but
		// refused.
		assertEquals("Unknown datatype: foo.", error("", null, "FOO"));
		assertEquals("varbinary is not supported as a target type for CAST.", error("", "ab", "VARBINARY"));
		// With no target type the cast returns null.
		assertNull(cast("", "x"));
		// DECIMAL with 5 and 2 yields its java.sql.Types code followed by both numbers. timestamp
		// with a single 3 yields 3 in both the second and third places.
		assertArrayEquals(new int[] { java.sql.Types.DECIMAL, 5, 2 }, CastFunction.parseArgs(new ParserContext("CAST",
				new LiteralExpression(DataType.VARCHAR, "2024-03-05"), new LiteralExpression(DataType.VARCHAR, "DECIMAL"),
				new LiteralExpression(DataType.INTEGER, 5), new LiteralExpression(DataType.INTEGER, 2))));
		assertArrayEquals(new int[] { java.sql.Types.TIMESTAMP, 3, 3 }, CastFunction.parseArgs(new ParserContext("CAST",
				new LiteralExpression(DataType.VARCHAR, "x"), new LiteralExpression(DataType.VARCHAR, "timestamp"),
				new LiteralExpression(DataType.INTEGER, 3))));
	}
}
