/*
 * String, date and number helpers used by the settings and screen helpers. isBlank is the central
 * test: null, empty, all-whitespace and the exact strings "undefined", "null" and "(null)" count
 * as blank, and nullIfEmpty, nullIfBlank, maskPhoneOrEmail and isNotBlank build on it. Number and
 * percent formatting share two static NumberFormat objects whose fraction digits are reset on
 * every call, so the methods that change those settings are synchronized on the class and the
 * overloads route through them. The date helpers build a new SimpleDateFormat on each call.
 */
package com.veltafen.common;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class StringUtils {
  /**
   * Shared and changed on every call; only the synchronized formatNumber(double, int, int) and
   * formatPercent(double, int, int) touch these, so one call's digit settings cannot be applied to
   * another call.
   */
  private static final NumberFormat NUMBER_FORMAT = NumberFormat.getInstance();

  private static final NumberFormat PERCENT_FORMAT = NumberFormat.getPercentInstance();

  public static String nullIfEmpty(String value) {
    return StringUtils.isBlank(value) ? null : value;
  }

  public static String toSafeString(Object obj) {
    // The "null" check ignores case, so an object whose toString is "NULL" also becomes "".
    if (obj == null) return "";
    else if ("null".equalsIgnoreCase(obj.toString())) return "";
    else return obj.toString();
  }

  public static String nullIfBlank(final String value, final boolean doTrim) {
    // Blank, including "null" and "undefined", becomes null; anything else is returned, trimmed
    // when doTrim is set.
    String newValue = value;

    if (StringUtils.isBlank(newValue)) {
      newValue = null;
    } else if (doTrim) {
      newValue = newValue.trim();
    }

    return newValue;
  }

  /** 该方法只是用于toString()时null时，返回的是"", 而undefined也是"" */
  public static String emptyIfUndefined(String value) {
    // The value is trimmed first, so " undefined " also gives "", and any other string comes back
    // trimmed.
    return "undefined".equals(emptyIfNull(value, true)) ? "" : emptyIfNull(value, true);
  }

  public static String objectToString(Object obj) {
    return obj == null ? null : obj.toString();
  }

  public static String emptyIfNull(final String value, final boolean doTrim) {
    String newValue = value;

    if (newValue == null) {
      newValue = "";
    } else if (doTrim) {
      newValue = newValue.trim();
    }

    return newValue;
  }

  public static Integer defaultInteger(Integer value, Integer defaultValue) {
    // An Integer is never equal to the String "", so only a null value selects defaultValue.
    return (value == null || value.equals("")) ? defaultValue : value;
  }

  public static String defaultIfBlank(String value, String defaultValue) {
    // The result is trimmed, so "  a " gives "a" and "   " gives defaultValue; unlike isBlank, the
    // string "null" is returned as it is.
    return ((value == null) || value.trim().equals("")) ? defaultValue : value.trim();
  }

  public static String padWithNbsp(String value, int len) {
    StringBuffer sb = new StringBuffer(value);

    // Adds four &nbsp; entities per missing character: "ab" with len 4 gets 2 x 4 = 8 entities,
    // and len at or below the length adds none.
    for (int i = 0; i < (len - value.length()); i++) {
      sb.append("&nbsp;&nbsp;&nbsp;&nbsp;");
    }

    return sb.toString();
  }

  public static String maskPhoneOrEmail(String preStr) {
    // Values containing "@" after index 0 have characters 2 to 6 replaced by five asterisks. Other
    // values longer than seven characters have characters 3 to 6 replaced, so "13812345678"
    // becomes "138****5678". replace changes every occurrence of that slice, and an email shorter
    // than seven characters makes substring throw.
    if (StringUtils.isBlank(preStr)) {
      preStr = "";
    } else if (preStr.indexOf("@") > 0) {
      String mid = preStr.substring(2, 7);
      preStr = preStr.replace(mid, "*****");
    } else if (preStr.length() > 7) {
      String mid = preStr.substring(3, 7);
      preStr = preStr.replace(mid, "****");
    }

    return preStr;
  }

  /**
   * Formats the current system time using the given pattern.
   * 
   * @param pattern
   *            pattern to use
   * @return current date as String
   * @see java.text.SimpleDateFormat#SimpleDateFormat(String)
   */
  public static String formatNow(String pattern) {
    return formatDate(new Date(), pattern);
  }

  public static String formatDate(Date date, String pattern) {
    // A null date or a null or empty pattern throws NullPointerException with the arguments in its
    // message; an invalid pattern throws RuntimeException wrapping the IllegalArgumentException.
    if (date == null || pattern == null || pattern.equals("")) {
      throw new NullPointerException(
              "One of arguments is null or is a space string! date: \""
                      + date + "\", pattern : \"" + pattern + "\".");
    }

    try {
      SimpleDateFormat sdf = new SimpleDateFormat(pattern);

      return sdf.format(date);
    } catch (IllegalArgumentException iae) {
      throw new RuntimeException("the given pattern is invalid! pattern : \"" + pattern
              + "\".", iae);
    }
  }

  public static String reformatDate(String strDate, String pattern, String newPattern) {
    if ((strDate == null || strDate.equals("")) || (pattern == null || pattern.equals(""))
            || (newPattern == null || newPattern.equals(""))) {
      throw new NullPointerException("One of arguments is null or is a space string! "
              + "strDate: \"" + strDate + "\" , pattern : \"" + pattern
              + "\" , newPattern : \"" + newPattern + "\".");
    }

    try {
      SimpleDateFormat sdf = new SimpleDateFormat(pattern);
      sdf.setLenient(false); // 在parsing时,对strDate要进行严格检验
      // Parses with pattern, then formats the parsed Date with newPattern.
      Date date = sdf.parse(strDate);

      sdf = new SimpleDateFormat(newPattern);

      return sdf.format(date);
    } catch (IllegalArgumentException iae) {
      throw new RuntimeException(
              "One of those given patterns is invalid! pattern : " + pattern
                      + " , newPattern : " + newPattern, iae);
    } catch (ParseException pe) {
      new StringBuffer("The string \"").append(strDate)
              .append("\" cannot be parsed to Date object,because it is not matching to pattern \"")
              .append(pattern).append("\"!");
    }

    // Reached only when parsing fails; the input is then returned unchanged instead of being
    // reformatted.
    return strDate;
  }

  /**
   * Splits on whitespace; a null source gives null and "" gives an empty list.
   */
  public static List splitToList(String source) {
    return splitToListBy(source, null);
  }

  public static List splitToListBy(String source, String delimiters) {
    List newList = null;
    if (source != null) {
      newList = new ArrayList();

      // The default tokenizer splits on space, tab, newline, carriage return and form feed; given
      // delimiters replace that set. Empty tokens are never produced, so "a,,b" split on "," gives
      // [a, b].
      StringTokenizer st = new StringTokenizer(source);

      if (delimiters != null) {
        st = new StringTokenizer(source, delimiters);
      }

      while (st.hasMoreTokens()) {
        newList.add(st.nextToken());
      }
    }

    return newList;
  }

  public static String[] splitToArray(String source) {
    return splitToArrayBy(source, null);
  }

  public static String[] splitToArrayBy(String source, String delimiters) {
    String[] newArr;
    if (source == null) {
      source = "";
    }

    // Null or empty input gives a one-element array holding "", unlike splitToListBy, which
    // returns null for a null source.
    if (source.length() == 0) {
      newArr = new String[] { source };
    } else {
      StringTokenizer st = new StringTokenizer(source);

      if (delimiters != null) {
        st = new StringTokenizer(source, delimiters);
      }

      newArr = new String[st.countTokens()];

      int i = 0;
      while (st.hasMoreTokens()) {
        newArr[i] = st.nextToken();
        i++;
      }
    }

    return newArr;
  }

  public static boolean isBlank(String value) {
    // && binds tighter than ||, so the middle clause reduces to an empty or all-whitespace test,
    // reached only when value is not null. The literal checks are exact and case-sensitive: "NULL"
    // and " null " are not blank.
    return (value == null)
            || ((value != null) && value.length() == 0
                    || value.trim().length() == 0)
            || "undefined".equals(value) || "null".equals(value)
            || "(null)".equals(value);
  }

  public static boolean isNotBlank(String value) {
    return !isBlank(value);
  }

  public static String stackTraceToString(Throwable tr) {
    // The message comes first, with no newline after it, so the first frame follows it on the same
    // line; each frame then ends with a newline. A null message makes the StringBuffer constructor
    // throw.
    StringBuffer result = new StringBuffer(tr.getMessage());
    StackTraceElement[] stackTrace = tr.getStackTrace();

    for (int i = 0; i < stackTrace.length; i++) {
      result.append(stackTrace[i].toString()).append("\n");
    }

    return result.toString();
  }

  public static String fileNameFromPath(String filePath) {
    // Cuts after whichever of "/" or "\" comes last, so either separator works: "C:\dir\a.txt"
    // gives "a.txt". A path with neither separator is returned whole.
    return filePath.substring(Math.max(filePath.lastIndexOf("\\"),
            filePath.lastIndexOf("/")) + 1);
  }

  public static String parentPath(String filePath) {
    String rtn = "";

    // Only "/" is recognised; a path without it gives "", and so does "/a".
    int index = filePath.lastIndexOf("/");

    if (index != -1) {
      rtn = filePath.substring(0, index);
    }

    return rtn;
  }

  public synchronized static String formatNumber(double number, int maxDigit, int minDigit) {
    // The maximum is set before the minimum, and NumberFormat raises the maximum when the minimum
    // exceeds it. The grouping style follows the default locale; in an English locale,
    // formatNumber(1234.567) gives "1,234.57".
    NUMBER_FORMAT.setMaximumFractionDigits(maxDigit);
    NUMBER_FORMAT.setMinimumFractionDigits(minDigit);

    return NUMBER_FORMAT.format(number);
  }

  public static String formatNumber(double number) {
    return formatNumber(number, 2, 0);
  }

  public static String formatNumber(int number, int maxDigit, int minDigit) {
    return formatNumber(new Double(number), maxDigit, minDigit);
  }

  public static String formatNumber(int number) {
    return formatNumber(new Double(number), 2, 0);
  }

  public static String formatNumber(String number, int maxDigit, int minDigit) {
    // The string is trimmed and parsed; non-numeric text throws NumberFormatException.
    return formatNumber(Double.parseDouble(number.trim()), maxDigit, minDigit);
  }

  public static String formatDecimal(String number) {
    return formatNumber(number, 2, 0);
  }

  public static String formatNumber(long number, int maxDigit, int minDigit) {
    return formatNumber(new Double(number), maxDigit, minDigit);
  }

  public static String formatNumber(long number) {
    return formatNumber(new Double(number), 2, 0);
  }

  public synchronized static String formatPercent(double number, int maxDigit, int minDigit) {
    PERCENT_FORMAT.setMaximumFractionDigits(maxDigit);
    PERCENT_FORMAT.setMinimumFractionDigits(minDigit);

    // The percent format multiplies by 100, so 0.1234 with the two-digit default gives "12.34%" in
    // an English locale.
    return PERCENT_FORMAT.format(number);
  }

  public static String formatPercent(double number) {
    return formatPercent(number, 2, 0);
  }

  public static String formatPercent(String number, int maxDigit, int minDigit) {
    return formatPercent(Double.parseDouble(number.trim()), maxDigit, minDigit);
  }

  public static String formatPercentText(String number) {
    return formatPercent(number, 2, 0);
  }

  public static String bytesToString(byte[] value, String encoding)
          throws UnsupportedEncodingException {
    // An unknown charset name throws UnsupportedEncodingException.
    return new String(value, encoding);
  }

  public static byte[] stringToBytes(String value, String encoding)
          throws UnsupportedEncodingException {
    return value.getBytes(encoding);
  }

  public static String replaceRegex(String source, String regex, String replacement) {
    // regex follows java.util.regex rules, and "$" and "\" in replacement are read as group
    // references and escapes.
    return source.replaceAll(regex, replacement);
  }

  public static boolean isCjkChar(final char c) {

    java.lang.Character.UnicodeBlock ub = java.lang.Character.UnicodeBlock.of(c);

    // Besides ideographs, General Punctuation and halfwidth/fullwidth forms count too, so an em
    // dash or a fullwidth comma returns true.
    if ((ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
            || (ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
            || (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
            || (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION)
            || (ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
            || (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)) {
      return true;
    } else {
      return false;
    }
  }

  public static boolean containsCjk(final String hayStack) {
    boolean result = false;

    if (hayStack != null) {
      // Checks char units one by one and stops at the first match; ideographs outside the Basic
      // Multilingual Plane arrive as surrogate halves, which are in none of the checked blocks.
      char[] arrWord = hayStack.toCharArray();

      for (int i = 0; i < arrWord.length; i++) {
        if (StringUtils.isCjkChar(arrWord[i])) {
          result = true;
          break;
        }
      }
    }

    return result;
  }

  // 自定义长度规则，中文长度为2，英文为1 字符串长度验证
  public static short byteLength(final String text) {
    // Code points 0x4E00 to 0x9FBB add 2 and all others add 1: "ab中" gives 1 + 1 + 2 = 4. The loop
    // walks char indexes, so a surrogate pair counts its full code point and then its low half
    // again. The short wraps negative past 32767.
    short i = 0;

    for (int j = 0; j < text.length(); j++) {
      int k = text.codePointAt(j);

      //判断是否为字符,如果为中文字符则加2,否则加1
      if ((k >= 0x4e00) && (k <= 0x9fbb))
        i += 2;
      else
        i += 1;
    }

    return i;
  }
}
