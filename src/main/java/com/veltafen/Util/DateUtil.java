package com.veltafen.Util;

import com.veltafen.common.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Time helpers of the other-version code. Times are milliseconds unless a name says seconds;
 * patterns are SimpleDateFormat patterns.
 */
public class DateUtil {

	/**
	 * A long constant keeps i * DAY_MILLIS in long arithmetic; for example 6 * DAY_MILLIS is
	 * 518,400,000 ms.
	 */
	public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	public static long now() {
		return System.currentTimeMillis();
	}

	/** Midnight at the start of today. */
	public static long getTodayStartMillis() {
		// Default time zone, so "today" is the device's local day.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** The hour of day now, "0".."23". */
	public static String getCurrentHour() {
		return String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
	}

	/** Labels of the next seven days from today, e.g. "12月13日". */
	public static List<String> getDayLabels() {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < 7; i++) {
			// For example, i = 2 gives today's midnight plus 172,800,000 ms, the day after
			// tomorrow.
			labels.add(formatDay(getTodayStartMillis() + i * DAY_MILLIS));
		}
		return labels;
	}

	public static String formatDay(long millis) {
		return formatDate("MM月dd日", new Date(millis));
	}

	/**
	 * Takes seconds, not milliseconds; format multiplies by 1000.
	 */
	public static String formatTime(long seconds) {
		return format(seconds, "yyyy-MM-dd HH:mm");
	}

	public static String formatDate(long millis) {
		return formatDate("yyyy-MM-dd", new Date(millis));
	}

	public static String format(long seconds, String pattern) {
		// For example, 86,400 seconds becomes 86,400,000 ms, which is 1970-01-02 in UTC.
		return formatDate(pattern, new Date(seconds * 1000L));
	}

	/** The same for seconds sent as text. */
	public static String format(String seconds, String pattern) {
		// The trim lets padded digits through; text that is not a number throws
		// NumberFormatException.
		return format(Long.parseLong(seconds.trim()), pattern);
	}

	/**
	 * A new formatter on each call, because SimpleDateFormat is not thread-safe; it uses the
	 * default locale and time zone.
	 */
	public static String formatDate(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** Null when the text does not match the pattern. */
	public static Date parseDate(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Seconds since 1970 of a "yyyy-MM-dd" date; 0 when the text is no such date. */
	public static long toTimestamp(String date) {
		Date d = parseDate("yyyy-MM-dd", date);
		// Whole seconds; for example, 1970-01-02 with a UTC default zone gives 86400.
		return d == null ? 0 : d.getTime() / 1000L;
	}

	/** Now moved by amount units; the unit is one of common.DateUtils.UNIT_* (3 = days). */
	public static Date addToNow(int unit, int amount) {
		return DateUtils.addToDate(unit, amount, new Date());
	}
}
