/*
 * Static helpers for screens: regex checks on phone, email, username and password input,
 * dp/sp-to-pixel conversion by display density, toasts, keyboard and dialer calls, activity
 * transition animations, price formatting, a downscaled blurred view background and a one-time
 * first-launch flag. The patterns are compiled once in the static block and reused by the is*
 * checks. goBack pairs onBackPressed with a right-push transition through overrideTransition. The
 * first-launch flag lives in its own "data" preferences file under a key name produced by
 * CryptoUtils.encrypt.
 */
package com.veltafen.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.veltafen.application.MyApplication;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.URLS;

import java.util.Random;
import java.util.regex.Pattern;

public class AppUtils {

  /**
   * consumeFirstLaunch stores its flag in this file, not in the AppSettings files, under
   * FIRST_RUN_KEY after CryptoUtils.encrypt.
   */
  private static final String DATA_PREFS_NAME = "data";
  private static final String FIRST_RUN_KEY = "first";

  public static java.util.regex.Pattern PHONE_PATTERN = null;

  public static java.util.regex.Pattern EMAIL_PATTERN = null;

  public static java.util.regex.Pattern EMAIL_SEARCH_PATTERN = null;

  public static java.util.regex.Pattern USERNAME_PATTERN = null;

  public static java.util.regex.Pattern PASSWORD_PATTERN = null;

  static {
    try {
      // Exactly eleven digits: 13, 14, 15 or 18 followed by any digit, or 17 followed by 6, 7 or
      // 8, then eight more digits. For example, "13812345678" matches and "17012345678" does not.
      PHONE_PATTERN = java.util.regex.Pattern
              .compile("^((13[0-9])|(15[0-9])|(17[6-8])|(18[0-9])|(14[0-9]))\\d{8}$");

      EMAIL_PATTERN = java.util.regex.Pattern
              .compile("^(([0-9a-zA-Z]+)|([0-9a-zA-Z]+[_.0-9a-zA-Z-]*[0-9a-zA-Z]+))" +
                      "@([a-zA-Z0-9-]+[.])+([a-zA-Z]{2}|net|com|gov|mil|org|edu|int)$");
      // Same shape without the ^ and $ anchors and without the two-letter ending, so a matcher's
      // find can locate an address inside longer text.
      EMAIL_SEARCH_PATTERN = Pattern
              .compile("(([0-9a-zA-Z]+)|([0-9a-zA-Z]+[_.0-9a-zA-Z-]*[0-9a-zA-Z]+))" +
                      "@([a-zA-Z0-9-]+[.])+(net|com|gov|mil|org|edu|int)");

      // A leading letter followed by 5 to 19 letters, digits or underscores.
      USERNAME_PATTERN = java.util.regex.Pattern.compile("^[a-zA-Z]\\w{5,19}$");

      // Six to sixteen characters, each a letter, digit or one of @!#$%^&*.~; "abc123" passes,
      // while "abc 123" fails on the space.
      PASSWORD_PATTERN = java.util.regex.Pattern.compile("^[@A-Za-z0-9!#$%^&*.~]{6,16}$");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public static int[] CANDY_DRAWABLES = new int[] {
      R.drawable.color_candy01,
      R.drawable.color_candy02,
      R.drawable.color_candy03,
      R.drawable.color_candy04,
      R.drawable.color_candy05,
      R.drawable.color_candy06,
      R.drawable.color_candy07,
      R.drawable.color_candy08 };

  public static int[] CANDY_COLORS = new int[] {
      R.color.candy_01,
      R.color.candy_02,
      R.color.candy_03,
      R.color.candy_04,
      R.color.candy_05,
      R.color.candy_06,
      R.color.candy_07,
      R.color.candy_08 };

  /**
   * nextInt(8) is fixed rather than taken from the array length, so both candy arrays must keep at
   * least eight entries; a new Random is created on each call.
   */
  public static int randomCandyDrawable() {
    Random random = new Random();
    return CANDY_DRAWABLES[random.nextInt(8)];
  }

  public static int randomCandyColor() {
    Random random = new Random();
    return CANDY_COLORS[random.nextInt(8)];
  }

  public static int[] getCandyColors() {
    int[] colors = new int[CANDY_COLORS.length];
    for (int i = 0; i < colors.length; i++) {
      // Resolves each colour resource id to its ARGB value through the application's resources,
      // keeping the order of CANDY_COLORS.
      colors[i] = MyApplication.getInstance().getResources().getColor(CANDY_COLORS[i]);
    }
    return colors;
  }

  // dp px sp 转换
  public static int dpToPx(Context context, float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // The int cast truncates toward zero, so the sign-dependent 0.5 rounds half away from zero. At
    // density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which becomes 21, and -10.3 dp gives -21.1,
    // which becomes -21.
    return (int) (dpValue * scale + (dpValue >= 0 ? 0.5 : -0.5));
  }

  public static int pxToDp(Context context, float pxValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Always adds +0.5, so it rounds to nearest only for non-negative input; 5 px at density 2.0
    // gives 2.5 + 0.5 = 3.0, which becomes 3. pxToSp and spToPx round the same way, using
    // scaledDensity so the user's font size setting is included.
    return (int) (pxValue / scale + 0.5f);
  }

  public static int pxToSp(Context context, float pxValue) {
    final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
    return (int) (pxValue / fontScale + 0.5f);
  }

  public static int spToPx(Context context, float spValue) {
    final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
    return (int) (spValue * fontScale + 0.5f);
  }

  // 隐藏键盘
  public static void hideKeyboard(Activity activity) {

    try {
      InputMethodManager imm = (InputMethodManager) activity
              .getSystemService(Context.INPUT_METHOD_SERVICE);

      // With no focused view, getCurrentFocus returns null; the resulting exception is caught and
      // printed, and the keyboard stays as it was.
      imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
              InputMethodManager.HIDE_NOT_ALWAYS);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 显示键盘
  public static void showKeyboard(Activity activity, View v) {
    try {
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(
              Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(v, 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static int getStatusBarHeight(Activity activity) {

    int statusBarHeight = 0;

    // Looks up the platform's own dimen by name; resourceId is 0 when it is absent, and the method
    // then returns 0.
    int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen",
            "android");

    if (resourceId > 0) {
      statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
    }

    return statusBarHeight;

  }

  public static int[] getScreenSize(Activity activity) {
    int[] screen = new int[2];
    DisplayMetrics dm = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    // Index 0 is the width and index 1 the height, both in pixels.
    screen[0] = dm.widthPixels;
    screen[1] = dm.heightPixels;
    return screen;
  }

  // 启动拨打电话界面
  public static void dialPhone(Activity activity, String phoneNum) {
    // Skips empty input and the literal "null". ACTION_DIAL opens the dialer with the number
    // filled in and does not place the call.
    if (!TextUtils.isEmpty(phoneNum) && !phoneNum.equals("null")) {
      Intent dialIntent = new Intent("android.intent.action.DIAL",
              Uri.parse("tel:" + phoneNum));
      activity.startActivity(dialIntent);
    }
  }

  // 吐司
  public static void showActivityToast(Activity activity, String message) {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
  }

  public static void showContextToast(Context context, String message) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
  }

  public static void showToastRes(Activity activity, int messageResId) {
    Toast.makeText(activity, messageResId, Toast.LENGTH_SHORT).show();
  }

  public static void showToastResDuration(Activity activity, int messageResId, int duration) {
    Toast.makeText(activity, messageResId, duration).show();
  }

  public static void showToastDuration(Activity activity, String message, int duration) {
    Toast.makeText(activity, message, duration).show();
  }

  // 回退
  public static void goBack(Activity activity) {

    activity.onBackPressed();
    // Called after onBackPressed so the transition it sets replaces the default one for the screen
    // being closed.
    overrideTransition(activity, AnimDisplayMode.PUSH_RIGHT);
  }

  public static boolean isPhoneNumber(String phone) {

    // Null gets an explicit NullPointerException here. isUsername and isPassword throw from the
    // matcher on null, while isEmail returns false for null and for any value isBlank rejects.
    if (phone == null) {
      throw new NullPointerException("phone == null");
    }

    return PHONE_PATTERN.matcher(phone).matches();
  }

  public static boolean isUsername(String username) {
    return USERNAME_PATTERN.matcher(username).matches();
  }

  public static boolean isPassword(String password) {
    return PASSWORD_PATTERN.matcher(password).matches();
  }

  public static boolean isEmail(String email) {
    boolean result = false;

    if (StringUtils.isNotBlank(email)) {
      result = EMAIL_PATTERN.matcher(email).matches();
    }

    return result;
  }

  public static void overrideTransition(Activity activity, AnimDisplayMode animDisplayMode) {
    // Maps each listed mode to an enter and exit animation pair; a mode with no case here leaves
    // the transition unchanged, and a null mode throws from the switch.
    switch (animDisplayMode) {
      case PUSH_LEFT:
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        break;
      case PUSH_RIGHT:
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        break;
      case PUSH_TOP:
        activity.overridePendingTransition(R.anim.push_top_in, R.anim.push_top_out);
        break;
      case PUSH_LEFT_ENTER:
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.no_anim);
        break;
      case PUSH_LEFT_EXIT:
        activity.overridePendingTransition(R.anim.no_anim, R.anim.push_right_out);
        break;
      case PUSH_TOP_ENTER:
        activity.overridePendingTransition(R.anim.push_top_in, R.anim.no_anim);
        break;
      case PUSH_TOP_EXIT:
        activity.overridePendingTransition(R.anim.no_anim, R.anim.push_top_out);
        break;
      case PUSH_BOTTOM_ENTER:
        activity.overridePendingTransition(R.anim.dialog_enter, R.anim.no_anim);
        break;
      case PUSH_BOTTOM_EXIT:
        activity.overridePendingTransition(R.anim.no_anim, R.anim.dialog_exit);
        break;
      case FADE:
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        break;
    }
  }

  public static boolean checkSdCard(Context c) {
    String sdStatus = Environment.getExternalStorageState();
    // Unlike isSdCardMounted, this also shows a long toast when external storage is not mounted.
    if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
      Toast.makeText(c, "SD卡不存在", Toast.LENGTH_LONG).show();
      return false;
    }
    return true;
  }

  public static boolean isSdCardMounted() {
    String sdStatus = Environment.getExternalStorageState();
    if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
      return false;
    }

    return true;
  }

  public static int getQuanDimen50(Context c) {
    return (int) c.getResources().getDimension(R.dimen.quan_50);
  }

  public static int getQuanDimen46(Context c) {
    return (int) c.getResources().getDimension(R.dimen.quan_46);
  }

  public static String toAbsoluteImageUrl(String url) {
    // Any URL that has "http" nowhere in it gets IMG_Base_URL prepended; for example "/img/a.png"
    // becomes the base URL followed by "/img/a.png". A null url throws.
    if (!url.contains("http")) {
      url = URLS.IMG_Base_URL + url;
    }
    return url;
  }

  public static String formatPrice(int price) {
    // Zero and negative prices are clamped to 0, and the int is shown as whole units with two
    // decimals after the U+00A5 currency sign; 1234 gives "¥1234.00". String.format uses the
    // default locale, so the decimal separator follows it.
    return "\u00A5" + String.format("%.2f", (double) (price <= 0 ? 0 : price));
  }

  public static String formatPriceText(String price) {
    // A non-integer string such as "12.5" makes parseInt throw NumberFormatException.
    int pricev = Integer.parseInt(price);
    return "\u00A5" + String.format("%.2f", (double) (pricev <= 0 ? 0 : pricev));
  }

  public static String formatNumberTwoDecimals(int price) {
    return String.format("%.2f", (double) (price <= 0 ? 0 : price));
  }

  public static void blurViewBackground(Bitmap bitmap, View v) {
    long begin = System.currentTimeMillis();
    // An unmeasured view (width or height 0) is skipped, because createBitmap rejects a zero size.
    if (v.getMeasuredWidth() > 0 && v.getMeasuredHeight() > 0) {
      // Draws the bitmap at one-eighth scale into an overlay one-eighth the view's size, shifted
      // by the view's left and top so the area behind the view starts at the origin. An 800x400
      // view gets a 100x50 overlay, which is blurred and then stretched back over the view as its
      // background.
      Bitmap overlay = Bitmap.createBitmap((int) (v.getMeasuredWidth() / 8f),
              (int) (v.getMeasuredHeight() / 8f), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(overlay);
      canvas.translate(-v.getLeft() / 8f, -v.getTop() / 8f);
      canvas.scale(1 / 8f, 1 / 8f);
      Paint paint = new Paint();
      paint.setFlags(Paint.FILTER_BITMAP_FLAG);
      canvas.drawBitmap(bitmap, 0, 0, paint);
      overlay = BitmapBlur.blur(
              overlay, 2, true);

      Drawable dr = new BitmapDrawable(MyApplication.getInstance().getResources(),
              overlay);
      v.setBackgroundDrawable(dr);
      Logger.debug(System.currentTimeMillis() - begin + "ms");
    }
  }

  public static boolean consumeFirstLaunch(Context context) {
    // Returns true on the first call and stores false, so later calls return false. If
    // CryptoUtils.encrypt or the read throws, the trace is printed and the result stays true.
    boolean firstRun = true;
    try {
      SharedPreferences prefs = context.getSharedPreferences(DATA_PREFS_NAME,
              Context.MODE_APPEND);
      firstRun = prefs.getBoolean(CryptoUtils.encrypt(FIRST_RUN_KEY), true);
      if (firstRun) {
        SharedPreferences.Editor ed = context
                .getSharedPreferences(DATA_PREFS_NAME, Context.MODE_APPEND)
                .edit();
        ed.putBoolean(CryptoUtils.encrypt(FIRST_RUN_KEY), false);
        ed.commit();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return firstRun;
  }

  public static String appendAppFor(String url) {
    // Picks the separator by whether a query string already exists: "a?x=1" becomes
    // "a?x=1&appfor=mb", and "a" becomes "a?appfor=mb".
    if (url.contains("?")) {
      url += "&appfor=mb";
    } else {
      url += "?appfor=mb";
    }
    return url;
  }
}
