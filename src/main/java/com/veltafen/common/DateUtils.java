/*
 * Static date helpers built on formatDate and parseDate, which run a new SimpleDateFormat only
 * when the pattern argument is the very same object as one of the class constants and give null
 * otherwise. Many helpers render a date through formatDate, read pieces back with
 * Integer.parseInt, and compare or rebuild them. addToDate, diffDate and the workday counters do
 * their arithmetic with Calendar, and countWorkdays builds on getDaysBetween and nextMonday. Each
 * call makes its own formatter or calendar, so no mutable state is shared between calls.
 */
package com.veltafen.common;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {

	public static final int UNIT_YEAR = Calendar.YEAR;

	public static final int UNIT_MONTH = Calendar.MONTH;

	/**
	 * A class-local code that addToDate maps to Calendar.DATE and diffDate to whole-day
	 * arithmetic; it must stay distinct from the other unit codes or the switch cases would clash.
	 */
	public static final int UNIT_DAY = 3;

	public static final int UNIT_HOUR = Calendar.HOUR;

	public static final int UNIT_HOUR_OF_DAY = Calendar.HOUR_OF_DAY;

	public static final int UNIT_MINUTE = Calendar.MINUTE;

	public static final int UNIT_SECOND = Calendar.SECOND;

	public static final String PATTERN_A = "";

	public static final String PATTERN_B = "";

	public static final String PATTERN_C = "";

	public static final String YEAR_PATTERN = "yyyy";

	public static final String PATTERN_E = "";

	public static final String PATTERN_F = "";

	public static final String PATTERN_G = "";

	public static final String PATTERN_H = "";

	public static final String PATTERN_I = "";

	public static final String PATTERN_J = "";

	public static final String PATTERN_K = "";

	public static final String PATTERN_L = "";

	public static final String PATTERN_M = "";

	public static final String PATTERN_N = "";

	public static final String PATTERN_O = "";

	public static final String PATTERN_P = "";

	public static final String PATTERN_Q = "";

	public static final String PATTERN_R = "";

	public static final String PATTERN_S = "";

	public static final String PATTERN_T = "";

	public static final String PATTERN_U = "";

	public static final String PATTERN_V = "";

	public static final String PATTERN_W = "";

	public static final String PATTERN_X = "";

	public static final String PATTERN_Y = "";

	public static final String PATTERN_Z = "";

	public static final String FORMAT_A = "";

	public static final String FORMAT_B = "";

	public static final String FORMAT_C = "";

	public static final String FORMAT_D = "";

	public static final String FORMAT_E = "";

	public static final String FORMAT_F = "";

	public static Date now() {
		return new Date();
	}

	/**
	 * Round-trips the current time through text: it is formatted with PATTERN_A, suffixed with
	 * PATTERN_C and parsed back with PATTERN_C, so any field the text omits takes the parser's
	 * default.
	 */
	public static Date currentYearMonth() {
		return parseDate(PATTERN_C, formatDate(PATTERN_A, new Date()) + PATTERN_C);
	}

	public static Date currentYearMonthDay() {
		return parseDate(PATTERN_C, formatDate(PATTERN_A, new Date()) + PATTERN_B);
	}

	public static int getWeekOfYear(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.WEEK_OF_YEAR);
	}

	public static Date currentDay() {
		return getDayOnly(new Date());
	}

	/**
	 * Same text round trip as currentYearMonthDay, applied to the given date instead of now.
	 */
	public static Date getDayOnly(Date date) {
		return parseDate(PATTERN_C, formatDate(PATTERN_A, date) + PATTERN_B);
	}

	/**
	 * With Monday as first day, setting DAY_OF_WEEK stays inside the Monday-started week and keeps
	 * the time of day, so a Sunday moves back six days rather than forward one.
	 */
	public static Date getWeekStart(Date date) {
		Calendar c = new GregorianCalendar();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setTime(date);
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek()); // Monday
		return c.getTime();
	}

	public static String formatWeekStart(Date date) {
		return formatDate(PATTERN_A, getWeekStart(date)).replace(PATTERN_A, PATTERN_Z) + PATTERN_B;
	}

	public static Date getWeekEnd(Date date) {
		Calendar c = new GregorianCalendar();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.setTime(date);
		// MONDAY + 6 is 8, past SATURDAY (7); the lenient calendar rolls that over to the Sunday
		// that closes the Monday-started week.
		c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek() + 6); // Sunday
		return c.getTime();
	}

	public static String formatWeekEnd(Date date) {
		return formatDate(PATTERN_A, getWeekEnd(date)).replace(PATTERN_A, PATTERN_Z) + PATTERN_B;
	}

	/**
	 * Adds one month and then subtracts a day from getDayOnly's result, giving the day before the
	 * same date next month; if getDayOnly keeps the day, the 1st yields that month's last day.
	 */
	public static Date getMonthEnd(Date date) {
		return addToDate(UNIT_DAY, -1, addToDate(UNIT_MONTH, 1, getDayOnly(date)));
	}

	public static Date getYearStart() {
		return parseDate("", "");
	}

	public static Date getYearMid() {
		return parseDate("", "");
	}

	public static Date getYearEnd() {
		return parseDate("", "");
	}

	/**
	 * Prefixes the current year, formatted as yyyy, to the argument and parses the whole with
	 * FORMAT_C; a ParseException leaves the result null.
	 */
	public static Date parseYear(String date) {
		Date now = new Date();
		SimpleDateFormat sfd = new SimpleDateFormat(YEAR_PATTERN);
		String dateToParse = sfd.format(now) + "" + date + "";
		sfd.applyPattern(FORMAT_C);
		Date d = null;
		try {
			d = sfd.parse(dateToParse);
		} catch (ParseException e1) {
		}
		return d;
	}

	/**
	 * Subtracts birth's first parsed field from now's, then removes one more while now's PATTERN_B
	 * field is still below birth's: n=30, b=20, n1=3, b1=5 gives 9. Null or empty input and a
	 * negative difference yield the empty string.
	 */
	public static String getAge(String birth) {
		String age = "";
		if (birth == null || "".equals(birth))
			return age;
		else {
			Date now = new Date();
			Date aBirth = parseDate(PATTERN_A, birth);
			int b = Integer.parseInt(formatDate("", aBirth));
			int n = Integer.parseInt(formatDate("", now));
			int b1 = Integer.parseInt(formatDate(PATTERN_B, aBirth));
			int n1 = Integer.parseInt(formatDate(PATTERN_B, now));
			int i = (n - b);
			if (i < 0)
				return "";
			else
				return String.valueOf(n1 < b1 ? i - 1 : i);
		}
	}

	public static String getAge(Date birth) {
		String age = "";
		if (birth == null)
			return age;
		else {
			Date now = new Date();
			int b = Integer.parseInt(formatDate("", birth));
			int n = Integer.parseInt(formatDate("", now));
			int b1 = Integer.parseInt(formatDate(PATTERN_B, birth));
			int n1 = Integer.parseInt(formatDate(PATTERN_B, now));
			int i = (n - b);
			if (i < 0)
				return "";
			else
				return String.valueOf(n1 < b1 ? i - 1 : i);
		}
	}

	/**
	 * Returns now, rendered with PATTERN_M and read as a long, minus the given number, as text;
	 * null input gives null.
	 */
	public static String getElapsedMillis(String millis) {
		return (millis == null) ? null : Long.parseLong(formatDate(PATTERN_M, new Date()))
				- Long.parseLong(millis) + "";
	}

	/**
	 * Same rule as getAge, with s in place of the birth date and e in place of now; only a null s
	 * is checked.
	 */
	public static String getDiffText(Date s, Date e) {
		if (s == null)
			return "";
		else {
			int b = Integer.parseInt(formatDate("", s));
			int n = Integer.parseInt(formatDate("", e));
			int b1 = Integer.parseInt(formatDate(PATTERN_B, s));
			int n1 = Integer.parseInt(formatDate(PATTERN_B, e));
			int i = (n - b);
			if (i < 0)
				return "";
			else
				return String.valueOf(n1 < b1 ? i - 1 : i);
		}
	}

	/**
	 * Compares with == rather than equals, so only these constant references, or strings interned
	 * to the same object, get formatted; any other pattern, or a null date, gives null.
	 */
	public static String formatDate(String format, Date date) {
		return (date != null && (format == FORMAT_A || format == YEAR_PATTERN
				|| format == FORMAT_C || format == FORMAT_D || format == PATTERN_B || format == PATTERN_C
				|| format == FORMAT_E || format == PATTERN_E || format == PATTERN_F || format == PATTERN_G
				|| format == PATTERN_H || format == PATTERN_I || format == PATTERN_M
				|| format == PATTERN_N || format == PATTERN_P || format == PATTERN_Q
				|| format == PATTERN_R || format == PATTERN_S || format == PATTERN_T
				|| format == PATTERN_U || format == PATTERN_V || format == PATTERN_W
				|| format == PATTERN_X || format == PATTERN_Y || format == FORMAT_B)) ? new SimpleDateFormat(format).format(date) : null;
	}

	/**
	 * Accepts a shorter list than formatDate, lacking PATTERN_X, PATTERN_Y and FORMAT_B; null or
	 * empty text gives null, and a ParseException is printed and also gives null.
	 */
	public static Date parseDate(String format, String date) {
		Date p = null;
		if (date != null && !"".equals(date) && (format == FORMAT_A || format == YEAR_PATTERN
				|| format == FORMAT_C || format == FORMAT_D || format == PATTERN_B || format == PATTERN_C
				|| format == FORMAT_E || format == PATTERN_E || format == PATTERN_F || format == PATTERN_G
				|| format == PATTERN_H || format == PATTERN_I || format == PATTERN_M
				|| format == PATTERN_N || format == PATTERN_P || format == PATTERN_Q
				|| format == PATTERN_R || format == PATTERN_S || format == PATTERN_T
				|| format == PATTERN_U || format == PATTERN_V || format == PATTERN_W)) {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			try {
				p = sdf.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return p;
	}

	/**
	 * Same month-plus-one, day-minus-one step as getMonthEnd but on the date as given, keeping its
	 * time; null passes through as null.
	 */
	public static Date getMonthEndOrNull(Date date) {
		return (date == null) ? null : addToDate(UNIT_DAY, -1, addToDate(UNIT_MONTH, 1, date));
	}

	public static String formatNow(String format) {
		return formatDate(format, now());
	}

	/**
	 * UNIT_HOUR and UNIT_HOUR_OF_DAY both add whole hours; an unlisted unit skips the switch and
	 * the time comes back unchanged.
	 */
	public static Date addToDate(int unit, int amount, Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		switch (unit) {
		case UNIT_HOUR:
			c.add(Calendar.HOUR, amount);
			break;
		case UNIT_MINUTE:
			c.add(Calendar.MINUTE, amount);
			break;
		case UNIT_MONTH:
			c.add(Calendar.MONTH, amount);
			break;
		case UNIT_DAY:
			c.add(Calendar.DATE, amount);
			break;
		case UNIT_HOUR_OF_DAY:
			c.add(Calendar.HOUR_OF_DAY, amount);
			break;
		case UNIT_YEAR:
			c.add(Calendar.YEAR, amount);
			break;
		case UNIT_SECOND:
			c.add(Calendar.SECOND, amount);
			break;
		}
		return c.getTime();
	}

	/**
	 * Each date is split into fields through formatDate and rebuilt with Calendar.set, leaving out
	 * fields finer than the unit, so a minute difference ignores seconds. Months drop by one
	 * because Calendar months start at zero. For months, ty-fy=1, tm=1 and fm=10 give 12+1-10=3.
	 */
	public static long diffDate(int unit, Date fromDate, Date toDate) {
		Calendar f = Calendar.getInstance();
		Calendar t = Calendar.getInstance();
		int fy = Integer.parseInt(formatDate("", fromDate));
		int ty = Integer.parseInt(formatDate("", toDate));
		int fm = Integer.parseInt(formatDate(PATTERN_B, fromDate)) - 1;
		int tm = Integer.parseInt(formatDate(PATTERN_B, toDate)) - 1;
		int fd = Integer.parseInt(formatDate(PATTERN_C, fromDate));
		int td = Integer.parseInt(formatDate(PATTERN_C, toDate));
		int fh = Integer.parseInt(formatDate(PATTERN_P, fromDate));
		int th = Integer.parseInt(formatDate(PATTERN_P, toDate));
		int fmi = Integer.parseInt(formatDate(PATTERN_T, fromDate));
		int tmi = Integer.parseInt(formatDate(PATTERN_T, toDate));
		long diff = 0L;
		switch (unit) {
		case DateUtils.UNIT_MONTH:
			diff = (ty - fy) * 12 + tm - fm;
			break;
		case DateUtils.UNIT_YEAR:
			diff = ty - fy;
			break;
		case DateUtils.UNIT_MINUTE:
			f.set(fy, fm, fd, fh, fmi, 0);
			t.set(ty, tm, td, th, tmi, 0);
			diff = (t.getTimeInMillis() - f.getTimeInMillis()) / (60 * 1000L);
			break;
		case DateUtils.UNIT_HOUR:
			f.set(fy, fm, fd, fh, 0, 0);
			t.set(ty, tm, td, th, 0, 0);
			diff = (t.getTimeInMillis() - f.getTimeInMillis()) / (60 * 60 * 1000L);
			break;
		case DateUtils.UNIT_DAY:
			f.set(fy, fm, fd, 0, 0, 0);
			t.set(ty, tm, td, 0, 0, 0);
			// Rounding instead of truncating lets a day that is an hour short still count: 23
			// hours is about 0.96 days, which rounds to 1.
			diff = Math.round((t.getTimeInMillis() - f.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
			break;
		case DateUtils.UNIT_HOUR_OF_DAY:
			f.set(fy, fm, fd, fh, 0, 0);
			t.set(ty, tm, td, th, 0, 0);
			diff = (t.getTimeInMillis() - f.getTimeInMillis()) / (60 * 60 * 1000L);
			break;
		// UNIT_SECOND and any other code land here and get the raw millisecond difference.
		default:
			f.setTime(fromDate);
			t.setTime(toDate);
			diff = t.getTimeInMillis() - f.getTimeInMillis();
			break;
		}
		return diff;
	}

	public static Date addToNow(int unit, int amount) {
		return addToDate(unit, amount, now());
	}

	public static Date getDayStart(Date date) {
		return parseDate(PATTERN_C, formatDate(FORMAT_E, date));
	}

	/**
	 * diffDate counts whole days from getDayOnly to getMonthEnd; adding one makes the count
	 * include both ends.
	 */
	public static long getDaysInMonth(Date date) {
		return diffDate(UNIT_DAY, getDayOnly(date), getMonthEnd(date)) + 1;
	}

	/**
	 * Reads the week from the getMonthEnd result rather than from the date itself; a unit other
	 * than Calendar.YEAR or Calendar.MONTH gives 0.
	 */
	public static int getWeekNumber(int unit, Date date) {
		Date monthEnd = getMonthEnd(date);
		Calendar c = Calendar.getInstance();
		c.setTime(monthEnd);
		if (unit == Calendar.YEAR)
			return c.get(Calendar.WEEK_OF_YEAR);
		else if (unit == Calendar.MONTH)
			return c.get(Calendar.WEEK_OF_MONTH);
		else
			return 0;
	}

	/**
	 * Takes a 1-based month and converts it for Calendar; milliseconds keep the value from
	 * getInstance, so two calls with equal arguments can differ.
	 */
	public static Date buildDate(int hour, int minute, int second, int month, int day, int year) {
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, day, hour, minute, second);
		return c.getTime();
	}

	public static Timestamp toTimestamp(Date date) {
		return new Timestamp(date.getTime());
	}

	public static Timestamp nowTimestamp() {
		// Timestamp.valueOf accepts only yyyy-[m]m-[d]d hh:mm:ss[.f] text and throws
		// IllegalArgumentException otherwise, so PATTERN_A has to render that form.
		return Timestamp.valueOf(new SimpleDateFormat(PATTERN_A).format(new Date()));
	}

	private DateUtils() {
	}

	/**
	 * Splits the minute difference into days, hours and minutes: 1565 minutes leaves 5 and 26
	 * hours, which leave 2 hours and 1 day, giving [1, 2, 5]. A zero or negative difference makes
	 * every part 0.
	 */
	public static long[] getDiffParts(Date beginDate, Date endDate) {
		long subMinute;
		long subHour;
		long subDay;
		long subMinutes = DateUtils.diffDate(DateUtils.UNIT_MINUTE, beginDate, endDate);
		if (subMinutes > 0) {
			subMinute = subMinutes % 60;
			subMinutes = subMinutes / 60;
		} else {
			subMinute = 0L;
		}
		if (subMinutes > 0) {
			subHour = subMinutes % 24;
			subMinutes = subMinutes / 24;
		} else {
			subHour = 0L;
		}
		if (subMinutes > 0) {
			subDay = subMinutes;
		} else {
			subDay = 0L;
		}
		long[] r = new long[3];
		r[0] = subDay;
		r[1] = subHour;
		r[2] = subMinute;
		return r;
	}

	/**
	 * Subtracts field by field, then borrows upward: a negative second count adds 60 and takes a
	 * minute, and the same goes for minutes and hours. Null input gives null.
	 */
	public static int[] getDiffFields(Date d1, Date d2) {
		int[] diffs = new int[6];
		if (d1 == null || d2 == null) {
			return null;
		}
		int y1 = DateUtils.formatDate("", d1) != null ? Integer.parseInt(DateUtils.formatDate(
				"", d1)) : 0;
		int y2 = DateUtils.formatDate("", d2) != null ? Integer.parseInt(DateUtils.formatDate(
				"", d2)) : 0;
		int month1 = DateUtils.formatDate("", d1) != null ? Integer.parseInt(DateUtils.formatDate("",
				d1)) : 0;
		int month2 = DateUtils.formatDate("", d2) != null ? Integer.parseInt(DateUtils.formatDate("",
				d2)) : 0;
		int d3 = DateUtils.formatDate("", d1) != null ? Integer.parseInt(DateUtils.formatDate("", d1))
				: 0;
		int d4 = DateUtils.formatDate("", d2) != null ? Integer.parseInt(DateUtils.formatDate("", d2))
				: 0;
		int h1 = DateUtils.formatDate("", d1) != null ? Integer.parseInt(DateUtils.formatDate("", d1)) : 0;
		int h2 = DateUtils.formatDate("", d2) != null ? Integer.parseInt(DateUtils.formatDate("", d2)) : 0;
		int m1 = DateUtils.formatDate("", d1) != null ? Integer.parseInt(DateUtils.formatDate("", d1)) : 0;
		int m2 = DateUtils.formatDate("", d2) != null ? Integer.parseInt(DateUtils.formatDate("", d2)) : 0;
		int s1 = DateUtils.formatDate("", d2) != null ? Integer.parseInt(DateUtils.formatDate("", d1)) : 0;
		int s2 = DateUtils.formatDate("", d2) != null ? Integer.parseInt(DateUtils.formatDate("", d2)) : 0;
		int ys = y2 - y1;
		int months = month2 - month1;
		int ds = d4 - d3;
		int hs = h2 - h1;
		int mis = m2 - m1;
		int ss = s2 - s1;
		if (ss < 0) {
			ss += 60;
			mis--;
		}
		if (mis < 0) {
			mis += 60;
			hs--;
		}
		if (hs < 0) {
			hs += 24;
			ds--;
		}
		// A negative day count borrows the length of the month before d2: ds=-3 with a 30-day
		// month becomes 27, and months drops by one.
		Calendar c = Calendar.getInstance();
		c.setTime(d2);
		c.add(Calendar.MONTH, -1);
		int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (ds < 0) {
			ds = maxDay + ds;
			months--;
		}
		if (months < 0) {
			months += 12;
			ys--;
		}
		diffs[0] = ys;
		diffs[1] = months;
		diffs[2] = ds;
		diffs[3] = hs;
		diffs[4] = mis;
		diffs[5] = ss;
		return diffs;
	}

	/**
	 * A null from parseDate is passed on, and getChineseWeekday then returns its initial value.
	 */
	public static String getWeekday(String format, String date) {
		return getChineseWeekday(DateUtils.parseDate("", date));
	}

	/**
	 * Date.getDay gives 0 for Sunday through 6 for Saturday in the default time zone; a null date
	 * keeps the initial value of sDay.
	 */
	public static String getChineseWeekday(Date d) {
		String sDay = "";
		if (d != null) {
			switch (d.getDay()) {
			case 0:
				sDay = "";
				break;
			case 1:
				sDay = "";
				break;
			case 2:
				sDay = "";
				break;
			case 3:
				sDay = "";
				break;
			case 4:
				sDay = "";
				break;
			case 5:
				sDay = "";
				break;
			case 6:
				sDay = "";
				break;
			}
		}
		return sDay;
	}

	public static String formatDateParts(String pattern, Date d) {
		if (d == null || "".equals(d)) {
			return null;
		}
		String y = DateUtils.formatDate("", d);
		String m = DateUtils.formatDate(DateUtils.PATTERN_B, d);
		String dd = DateUtils.formatDate(DateUtils.PATTERN_C, d);
		if ("".equals(pattern)) {
			return y + "" + m + "" + dd;
		}
		if ("".equals(pattern)) {
			return y + "" + m;
		}
		return "";
	}

	/**
	 * Offsets are applied year, then month, then day, and the order matters: in a leap year, 30
	 * Jan plus one month and one day becomes 29 Feb and then 1 Mar, whereas adding the day first
	 * would end on 29 Feb.
	 */
	public static String formatDateByCondition(String pattern, Date date, int dayIndex, int monthIndex, int yearIndex) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		SimpleDateFormat sfd = new SimpleDateFormat(pattern);
		c.setTime(date);
		if (yearIndex != 0) {
			c.add(Calendar.YEAR, yearIndex);
		}
		if (monthIndex != 0) {
			c.add(Calendar.MONTH, monthIndex);
		}

		if (dayIndex != 0) {
			c.add(Calendar.DATE, dayIndex);
		}

		return sfd.format(c.getTime());
	}

	/**
	 * Starts from the day-of-year difference and adds the full length of the earlier year for each
	 * year boundary crossed, working on a clone so the caller's calendar does not move. From 30
	 * Dec (day 364 of 365) to 2 Jan, this gives 2 - 364 + 365 = 3.
	 */
	public static int getDaysBetween(Calendar d1, Calendar d2) {
		if (d1.after(d2)) { // swap dates so that d1 is start and d2 is end
			java.util.Calendar swap = d1;
			d1 = d2;
			d2 = swap;
		}
		int days = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);
		int y2 = d2.get(Calendar.YEAR);
		if (d1.get(Calendar.YEAR) != y2) {
			d1 = (java.util.Calendar) d1.clone();
			do {
				days += d1.getActualMaximum(Calendar.DAY_OF_YEAR);
				d1.add(Calendar.YEAR, 1);
			} while (d1.get(Calendar.YEAR) != y2);
		}
		return days;
	}

	/**
	 * Always moves at least one day, so a Monday gives the following Monday; the input is cloned
	 * and left as it was.
	 */
	public static Calendar nextMonday(Calendar date) {
		Calendar result = (Calendar) date.clone();
		do {
			result.add(Calendar.DATE, 1);
		} while (result.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
		return result;
	}

	public static int countWorkdays(Calendar d1, Calendar d2) {
		if (d1.after(d2)) {
			Calendar swap = d1;
			d1 = d2;
			d2 = swap;
		}

		int days = getDaysBetween(d1, d2);
		// workdays after each date within its own week
		int d1Workdays = 7 - d1.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so 7 minus it is 5 for Monday down to 1
		// for Friday; dropping one more leaves 4 to 0 weekdays, and weekends count 0.
		if (d1Workdays != 0 && d1Workdays != 6)
			d1Workdays--;
		else
			d1Workdays = 0;
		int d2Workdays = 7 - d2.get(Calendar.DAY_OF_WEEK);
		if (d2Workdays != 0 && d2Workdays != 6)
			d2Workdays--;
		else
			d2Workdays = 0;

		// Takes the weekdays left after d1 minus those left after d2, plus five per full week
		// between the Mondays that follow each date: Monday to the Wednesday nine days later gives
		// 4 - 2 + 5 = 7.
		int workdays = d1Workdays - d2Workdays;

		Calendar firstMonday = nextMonday(d1);
		Calendar lastMonday = nextMonday(d2);

		workdays += (getDaysBetween(firstMonday, lastMonday) / 7) * 5;
		return workdays;
	}

	public static int countWorkdays(Date s, Date e) {
		Calendar beginDate = Calendar.getInstance();
		Calendar endDate = Calendar.getInstance();
		beginDate.setTime(s);
		endDate.setTime(e);
		return countWorkdays(beginDate, endDate);

	}

	/**
	 * Both strings are parsed with PATTERN_A; a ParseException is printed and the count stays 0.
	 */
	public static int countWorkdays(String s, String e) {
		SimpleDateFormat dfs = new SimpleDateFormat(PATTERN_A);
		int x = 0;
		try {
			x = countWorkdays(dfs.parse(s), dfs.parse(e));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return x;
	}
}
