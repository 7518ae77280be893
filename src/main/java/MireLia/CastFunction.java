/*
 * Implements SQL CAST. evaluate maps the type name in args[1] to a java.sql.Types-style code with
 * typeCodeOf and reads precision and scale from the later arguments. It then branches on the code
 * to convert args[0]. Date and time targets go through ValueConverter and have their fractional
 * seconds truncated. DECIMAL checks digit counts against precision and scale, the integer targets
 * range-check and truncate, VARCHAR formats dates by kind, and uuid adds hyphens. parseArgs runs
 * the same helpers over parse-time expressions, and cachedBuilder is reused by every evaluate call
 * on the same instance.
 */
package MireLia;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.sql.Types;
import java.util.List;

public class CastFunction extends FunctionBase {
	
	/**
	 * Set only by the constructors (false by default) and reported through isStrict.
	 */
	private boolean strictMode;
	/**
	 * Created on the first getCalendarBuilder call and kept for the life of the instance.
	 */
	private Time.TimeBuilder cachedBuilder;

	public CastFunction() {
		this(false);
	}

	public CastFunction(boolean strictMode) {
		super("CAST", -99, 2, 255);
		this.strictMode = strictMode;
	}

	@Override
	public Object evaluate(EvalContext context, Object[] args)
			throws Exception {

		// typeCodeOf reads args[1], so fewer than two arguments gives null rather than an index
		// error.
		if (args == null || args.length <= 1)
			return null;

		// typeCodeOf throws for unknown or binary type names, and scaleOf calls it too, so a bad
		// target type fails even when the value is null.
		int tc = CastFunction.typeCodeOf(args);
		int scale = CastFunction.scaleOf(args);
		Object arg0 = args[0];

		// A null value casts to null whatever the target type.
		if (arg0 == null)
			return null;

		if (tc == Types.DATE) {
			if (arg0 instanceof DateTime == false) {
			
				// Any non-DateTime value is turned into a string and parsed as TIMESTAMP, so the
				// next line's cast always receives a DateTime.
				String value = ValueConverter.DEFAULT.asString(arg0);
				arg0 = ValueConverter.DEFAULT.convert(value, Types.TIMESTAMP, 0);
			}
			
			DateTime date = (DateTime)arg0;
			// Only year, month and day are kept, so the time of day is dropped.
			return ValueConverter.toDateTime(date.year(), date.month(), date.day());
		}
		else if(tc == Types.TIME)
		{
			// The UseRSBTime setting selects applyScale's branch that builds Time values instead
			// of DateTime.
			boolean plainTimeConversion = getBooleanOption(context.getSettings(), ConnectionOptions.UseRSBTime, false);
			if(arg0 instanceof Time == false && arg0 instanceof DateTime == false)
			{
				String value = ValueConverter.DEFAULT.asString(arg0); 

				try
				{
					// A string is first tried as a TIME; if that fails it is parsed as a full
					// timestamp, so a date-time string still yields its time part.
					return applyScale(context.getConverter().convert(value, Types.TIME, scale, null), scale, plainTimeConversion);
				}
				catch(Exception e)
				{
					DateTime dt = (DateTime) ValueConverter.DEFAULT.convert(value, Types.TIMESTAMP, scale);
					
					return applyScale(dt, scale, plainTimeConversion);
				}
			}
			else if(arg0 instanceof Time || arg0 instanceof DateTime)
			{
				return applyScale(arg0, scale, plainTimeConversion);
			}
		}
		else if(tc == Types.TIMESTAMP) {
			if(arg0 instanceof DateTime) {
				DateTime d = (DateTime) arg0;
				// kind 2: time-only value
				if(d.getKind() == 2)
				{
					// A time-only value is anchored on 1900-01-01 so that it becomes a full
					// timestamp.
					arg0 = new DateTime(1900, 1, 1, d.hour(), d.minute(), d.second(), d.fraction());
				}
			}
			else if(arg0 instanceof Time)
			{
				Time t = (Time) arg0;
				arg0 = new DateTime(1900, 1, 1, t.hour(), t.minute(), t.second(), t.fraction());
			}
			else {
				// Verify for TIME if it matches or not
				boolean isTime = false;
				
				if (arg0 instanceof String) {
					try
					{
					// The non-lenient builder only accepts time-only text, so success means the
					// string had no date part.
					Time.parse((String)arg0, getCalendarBuilder());
					isTime = true;
					}
					catch(Exception e)
					{
						// Not a time surface form exception
					}
				}
				
				// Non-time strings and other values are converted by the context converter; a
				// string recognised as a time has its date replaced with 1900-01-01 just below.
				arg0 = context.getConverter().convert(arg0, (DateTime) null);
				
				if (isTime) {
					DateTime time = (DateTime)arg0;
					arg0 = new DateTime(1900, 1, 1, time.hour(), time.minute(), time.second(), time.fraction());
				}
			}
		
			// For TIMESTAMP, args[2] gives the fractional digits; it is -1 when absent, and then
			// the value is returned untruncated.
			int precision = -1;
			if (args.length >= 3) 
				precision = IntArgs.toInt(args[2], -1);	
			
			// The limit is 7 digits of ticks. Precision 7 reaches the next branch with divisor 1
			// and stays unchanged.
			if(precision > 7) {
				// no op
				return arg0;
			}
			// Truncates ticks into a new DateTime without rounding. Precision 5 gives divisor 100, so tick
			// count 1234567 becomes 1234500.
			if(precision > 3) {
				// We only care about fraction part
				long ticks = ((DateTime)arg0).ticks();
				int divisor = (int) Math.pow(10, 7 - precision);
				
				long newTicks = Math.floorDiv(ticks, divisor) * divisor;
				return new DateTime(newTicks, ((DateTime)arg0).getKind());
			}
			// Precision 0 to 3 truncates on milliseconds. Precision 1 gives divisor 100, so 1234
			// ms becomes 1200 ms, and multiplying by 10000 turns it back into ticks.
			if(precision > -1) {
				long millis = ((DateTime)arg0).toJavaDate().getTime();

				int divisor = (int) Math.pow(10, 3 - precision);
				
				return new DateTime(Math.floorDiv(millis, divisor) * divisor * 10000);
			}
			return arg0;
		} else if (tc == Types.DECIMAL) {
			
			// For DECIMAL, args[2] is the precision and args[3] the scale (see scaleOf).
			int precision = CastFunction.precisionOf(args);
			
			// With both values absent (-1 and -1) this check passes.
			if (scale > precision) {
				throw Messages.error("CAST", "The scale should be less than or equal to the precision.", new Object[0]);
			}
			
			if (precision > -1) {
				String value = ValueConverter.DEFAULT.asString(arg0);
				
				// An empty string casts to zero, not to null.
				if (value == null || value.equals(""))
					return BigDecimal.ZERO;
				
				// Counts the characters before the first '.', skipping a leading minus. A lone "0"
				// before the point counts as zero digits: "12.345" gives 2, "-7" gives 1 and "0.5"
				// gives 0.
				int start = 0;
				if(value.charAt(0) == '-') {
					start = 1;
				}
				int length = value.length();
				int charCount = 0;
				boolean scaleAvailable = true;
				for(int i = start; i < length; i++)
				{
					if(value.charAt(i) == '.') { 
						if (charCount == 1 && i - 1 >= 0 && value.charAt(i - 1) == '0') {
							charCount = 0;
						}
						
						scaleAvailable = false;
					} else if(scaleAvailable == true) {
						charCount++;
					}
				}
				
				// Example: '123.4' with precision 2 fails here because 3 integer digits exceed 2.
				if (precision < charCount)
					throw Messages.error("CAST", "The precision '{0}' specified in the CAST function is invalid.", new Object[] { precision });

				BigDecimal decimal;
				decimal = (BigDecimal) context.getNumericConverter().convert(value, tc, scale, null);
		
				
				// A missing scale becomes 0 only after the check against precision. setScale then
				// rounds to a whole number.
				if (scale == -1) 
					scale = 0;
						
				// The integer digits plus the scale must fit in the precision. Precision 5 with 3
				// integer digits allows at most scale 2, so scale 3 throws.
				if (scale > precision - charCount) {
					throw Messages.error("CAST", "The scale '{0}' specified in the CAST function is invalid.", new Object[] { scale }); 
				}
				
				// The setting defaults to true. With HALF_UP, 12.345 at scale 2 gives 12.35 and 12
				// gives 12.00.
				if (StringUtil.toBoolean(context.getSettings().get("AppendZeroSuffixToDecimal"), true)) {
					return decimal.setScale(scale, RoundingMode.HALF_UP); 
				}
				else {
					return decimal;
				}
					
			} else {
				
				// this value may be string thus converting by target type.
				String value = ValueConverter.DEFAULT.asString(arg0);
				return ValueConverter.DEFAULT.convert(value, tc, scale);
			}
						
		}
		else if(tc == Types.BIGINT)
		{
			String str = ValueConverter.DEFAULT.asString(arg0);
			// A non-numeric string throws from this constructor before the try, so only
			// out-of-range values get the LONG message.
			BigDecimal decimal = new BigDecimal(str);
			BigDecimal result = BigDecimal.ZERO;
			// This truncates toward zero by rounding to the count of integer digits, precision
			// minus scale. 123.78 (precision 5, scale 2) keeps 3 digits with FLOOR and gives 123.
			// -45.6 keeps 2 digits with CEILING and gives -45. A magnitude below one gives 0.
			if (decimal.abs().compareTo(BigDecimal.ONE) < 0) { 
				result = BigDecimal.ZERO;
			} else if (decimal.compareTo(BigDecimal.ZERO) < 0) { 
				result = decimal.round(new MathContext(decimal.precision() - decimal.scale(), RoundingMode.CEILING));
			} else {
				result = decimal.round(new MathContext(decimal.precision() - decimal.scale(), RoundingMode.FLOOR));
			}

			try {
				// longValueExact throws for results outside the long range, and that is reported
				// as the cast error below.
				return result.longValueExact();
			} catch( Exception e) {
				throw Errors.create("Function", Errors.format("The value '{0}' can't be cast to LONG.", new Object[] { str }), new Object[0]);
			}
		}
		else if(tc == Types.INTEGER)
		{
			String str = ValueConverter.DEFAULT.asString(arg0);
			Double d;
			try
			{
				// The value is parsed as a double, so "3.9" is accepted and intValue truncates it
				// to 3, while "-3.9" becomes -3.
				d = Double.parseDouble(str);
			}
			catch(Exception e)
			{
				throw Errors.create("Function",Errors.format("The value '{0}' can't be cast to INTEGER.", new Object[] { str }), new Object[0]);
			}
			
			// The range is checked on the double before narrowing, so values beyond int are
			// rejected instead of clamped.
			if(d < Integer.MIN_VALUE || d > Integer.MAX_VALUE)
				throw Errors.create("Function",Errors.format("The value '{0}' can't be cast to INTEGER.", new Object[] { str }), new Object[0]);
			
			return d.intValue();
		}
		else if(tc == Types.SMALLINT)
		{
			String str = ValueConverter.DEFAULT.asString(arg0);
			Float f;
			
			try
			{
				// The value is parsed as a float. A parse failure reports the described exception
				// instead of a cast message.
				f = Float.parseFloat(str);
			}
			catch(Exception e)
			{
				throw Errors.create("Function", ExceptionUtil.describe(e), new Object[0]);			
			}
			
			if(f < Short.MIN_VALUE || f > Short.MAX_VALUE)
				throw Errors.create("Function",Errors.format("The value '{0}' can't be cast to SHORT", new Object[] { str }), new Object[0]);
			
			// The range was checked first, so shortValue only drops the fraction here.
			return f.shortValue();
		}
		else if(tc == Types.VARCHAR)
		{
			if(arg0 instanceof DateTime)
			{
				DateTime dt = (DateTime)arg0;
				// kind 1: date only, kind 2: time only
				if(1 == dt.getKind()) 
					return dt.format("yyyy-MM-dd");
				if(2 == dt.getKind())
				{
					// The fractional part is printed only when it is non-zero.
					if(dt.fraction() != 0) 
						return dt.format("HH:mm:ss.fff");
					
					return dt.format("HH:mm:ss");
				}
				
				return ValueConverter.DEFAULT.asString(arg0);
			}
			else if(arg0 instanceof byte[])
				return new String((byte[])arg0,Charset.forName("windows-1252"));
			
			// A byte array is decoded as windows-1252; every other value uses the default string
			// conversion.
			return ValueConverter.DEFAULT.asString(arg0);
		}
		// 66647: uuid type code
		if (tc == 66647) {
			String uuid = ValueConverter.DEFAULT.asString(arg0).trim();
			
			// Exactly 32 characters are split 8-4-4-4-12 and joined with hyphens. Any other
			// length, including text that is already hyphenated, is returned trimmed and otherwise
			// unchanged.
			if (uuid.length() == 32) {
				String t1 = uuid.substring(0, 8);
				String t2 = uuid.substring(8, 12);
				String t3 = uuid.substring(12, 16);
				String t4 = uuid.substring(16, 20);
				String t5 = uuid.substring(20);
				
				return t1 + "-" + t2 + "-" + t3 + "-" + t4 + "-" + t5;
				
			}
			else
				return uuid;
		}
		else
		{
	
			// Every type code not handled above is converted from the value's string form.
			String value = ValueConverter.DEFAULT.asString(arg0);
		
			return ValueConverter.DEFAULT.convert(value, tc, scale);
		}
	}

	@Override
	public boolean isStrict() {
		return strictMode;
	}

	/**
	 * Returns {type code, precision, scale} built from the call's argument expressions. Slot 0
	 * stays null because only the type information is needed; the type name defaults to null and
	 * the numeric arguments default to -1.
	 */
	public static int[] parseArgs(ParserContext context) throws Exception {
		List<Expression> list = context.arguments();

		Object[] params = new Object[list.size()];

		if (list.size() >=2) {
			params[1] = list.get(1).value().get((String)null);
		}
		if (list.size() >=3) {
			params[2] = list.get(2).value().get(-1); 
		}
		if (list.size() >=4) {
			params[3] = list.get(3).value().get(-1);
		}
		return new int[] { CastFunction.typeCodeOf(params), 
				CastFunction.precisionOf(params), scaleOf(params) };
	}

	/**
	 * The "datetime" prefix is tested before the "date" prefix, so "datetime2" maps to datetime
	 * and only other date* names map to date. Binary names get their own unsupported-target error.
	 */
	public static int typeCodeOf(Object[] p) throws Exception {
		String str = (String) p[1];
		str = StringUtil.normalize(str);

		String dt;
		if (str.equals("varchar") || str.equals("string")
				|| str.equals("nvarchar") || str.equals("nchar")
				|| str.equals("char"))
			dt = "string";
		else if (str.equals("tinyint"))
			dt = "tinyint";
		else if (str.equals("short") || str.equals("smallint")
				|| str.equals("int16"))
			dt = "short";
		else if (str.equals("int") || str.equals("integer")
				|| str.equals("int32"))
			dt = "int";
		else if (str.equals("long") || str.equals("bigint")
				|| str.equals("int64"))
			dt = "long";
		else if (str.equals("real"))
			dt = "float";
		else if (str.equals("double") || str.equals("float"))
			dt = "double";
		else if (str.equals("decimal") || str.equals("numeric")
				|| str.equals("number"))
			dt = "decimal";
		else if (str.equals("bool") || str.equals("boolean") || str.equals("bit"))
			dt = "boolean";
		else if (str.startsWith("datetime") || str.equals("timestamp"))
			dt = "datetime";
		else if (str.startsWith("date"))
			dt = "date";
		else if (str.equals("time"))
			dt = "time";
		else if (str.equals("guid") || str.equals("uuid"))
			dt = "uuid";
		else if (str.equals("binary") || str.equals("varbinary")
				|| str.equals("longvarbinary"))
			throw Messages.error("sql:function",
					"{0} is not supported as a target type for CAST.",
					new Object[] { str });
		else
			throw Messages.error("sql:function", "Unknown datatype: {0}.",
					new Object[] { str });
		return SqlTypes.codeOf(dt);
	}

	/**
	 * Missing precision gives -1. Conversion failures are rethrown as a plain Exception carrying
	 * the described message.
	 */
	public static int precisionOf(Object[] p) throws Exception {
		try {
			if (p.length < 3)
				return -1;

			return IntArgs.toInt(p[2], -1);
		} catch (Exception e) {
			throw new Exception(ExceptionUtil.describe(e));
		}
	}

	/**
	 * TIME and TIMESTAMP take their scale from args[2]; other types take it from args[3]. CAST(x,
	 * 'decimal', 10, 2) gives scale 2, and CAST(x, 'time', 3) gives scale 3.
	 */
	public static int scaleOf(Object[] p) throws Exception {
		try {
			int tc = CastFunction.typeCodeOf(p);
			if (tc == Types.TIMESTAMP || tc == Types.TIME) {
				if (p.length < 3)
					return -1;
				return IntArgs.toInt(p[2], -1);
			} else if (p.length < 4)
				return -1;
			return IntArgs.toInt(p[3], -1);
		} catch (Exception e) {
			throw new Exception(ExceptionUtil.describe(e));
		}
	}

	/**
	 * Truncates the fractional second to scale digits out of nine (nanoseconds). DateTime ticks
	 * are multiplied by 100 to get nanoseconds. Scale -1 keeps everything, scale above 9 truncates
	 * nothing, and scale below -1 throws.
	 */
	private Object applyScale(Object dateTime, int scale, boolean plainTimeConvert) throws Exception {
		if (dateTime instanceof DateTime) {
			DateTime dt = (DateTime) dateTime;
			
			if (plainTimeConvert) {
				if (scale == -1) {
					// floorMod keeps the sub-second tick count non-negative before it is scaled to
					// nanoseconds.
					int ticks = (int) Math.floorMod(dt.ticks(), DateTime.TICKS_PER_SECOND) * 100;
					
					return Time.of(dt.hour(), dt.minute(), dt.second(), ticks);
				}
				else if (scale > -1) {
					// We only care about fraction part
					int ticks = (int) Math.floorMod(dt.ticks(), DateTime.TICKS_PER_SECOND) * 100;
					
					// Scale 3 gives divisor 10^6, so 123456700 ns becomes 123000000 ns.
					if (scale <= 9) {
						int divisor = (int) Math.pow(10, 9 - scale);
				
						ticks = ((ticks/divisor) * divisor);
					}
					
					return Time.of(dt.hour(), dt.minute(), dt.second(), ticks);
					
				} else {
					throw Messages.error("CAST", "The scale value '{0}' is invalid in CAST function.", new Object[] { scale });
				}
			}
			
			
			
			// The millisecond fraction comes from toDateTime. Sub-millisecond ticks are restored
			// only when present, and a negative remainder is moved up by one millisecond of ticks.
			if (scale == -1) {
				DateTime dt2 = ValueConverter.toDateTime(dt.hour(), dt.minute(), dt.second(), dt.fraction());
				long ticks = dt.ticks();
				long remainderTicks = ticks % 10000; // 1 MS = 10000 ticks
				if (remainderTicks != 0l) { // We are out of MS limits
					
					if (remainderTicks < 0) {
						
						remainderTicks = 10000L + remainderTicks;
					}

					dt2.setTicks(dt.fraction() * 10000 + remainderTicks);
				}
				
				return dt2;
			} else if (scale > -1) {
				// We only care about fraction part
				int ticks = (int) (dt.ticks() % DateTime.TICKS_PER_SECOND) * 100;

				if (ticks < 0) {
					ticks = 1000000000 + ticks;
				}
				
				if (scale <= 9) {
					int divisor = (int) Math.pow(10, 9 - scale);
					
					ticks = ((ticks/divisor) * divisor);
				}
				
				// The millisecond part is passed to toDateTime. Any sub-millisecond remainder is
				// written back as ticks. Scale 4: 123456700 ns truncates to 123400000, giving 123
				// ms with remainder 400000, so setTicks(1234000).
				DateTime dt2 = ValueConverter.toDateTime(dt.hour(), dt.minute(), dt.second(), ticks/1000000);
				
				int remainder = ticks % 1000000;
				if (remainder > 0) {
					dt2.setTicks(ticks/100);
				}
				
				return dt2;
			} else {
				throw Messages.error("CAST", "The scale value '{0}' is invalid in CAST function.", new Object[] { scale });
			}
		}
		
		// Any non-DateTime input is handled as a Time. Its getTicks value is truncated on the same
		// nine-digit scale.
		if (scale == -1) {
			return dateTime;
		}
		else if (scale > -1) {
			// We only care about fraction part
			Time t = (Time)dateTime;
			int ticks = (int)t.getTicks();
			
			if (scale <= 9) {
				int divisor = (int) Math.pow(10, 9 - scale);
		
				ticks = ((ticks/divisor) * divisor);
			}
			
			return Time.of(t.hour(), t.minute(), t.second(), ticks);
		} else {
			throw Messages.error("CAST", "The scale value '{0}' is invalid in CAST function.", new Object[] { scale });
		}
	}
	
	/**
	 * Built lazily and non-lenient, so the TIMESTAMP branch can reuse one parser for its time-only
	 * check.
	 */
	private Time.TimeBuilder getCalendarBuilder() {
		if (cachedBuilder == null) {
			cachedBuilder = Time.builder();
			cachedBuilder.lenient=false;
		}
		
		return cachedBuilder;
	}
}
