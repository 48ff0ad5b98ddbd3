package com.veltafen.Util;

import android.app.Activity;
import android.widget.ImageView;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.veltafen.activity.MainActivity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.common.AppSettings;
import com.veltafen.common.AppUtils;
import com.umeng.socialize.UMShareListener;
import com.veltafen.CustomView.AdDialog;
import com.veltafen.meibangzaixian.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers of the other-version screens that common.AppUtils lacks (transitions, phone,
 * prices, keyboard and patterns are AppUtils'): finishing, toasts, checks and image loading.
 * Session reads are UserSession's (getUserId, getUserToken, isLoggedIn).
 */
public class CommonUtil {

	private static final String ACCOUNT_PREFS = "account";
	/**
	 * Static, so it is shared by all screens for the whole process; this class only ever adds to
	 * it.
	 */
	private static final List<Activity> activities = new ArrayList<Activity>();

	/** Finishes the screen with the push-right (back) transition. */
	public static void finishActivity(Activity activity) {
		activity.finish();
		// Must come straight after finish(): it replaces the transition of the finish just
		// requested.
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_RIGHT);
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String message, int duration) {
		Toast.makeText(context, message, duration).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public static void showPermissionDenied(Activity activity) {
		showToast(activity, R.string.ov_permission_denied);
	}

	/** Keeps the phone number and password of the last sign-in for the next one. */
	public static void saveAccount(Activity activity, String phone, String password) {
		// commit() writes before it returns, so the next screen reads the new values.
		activity.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE).edit()
				.putString("phone", phone).putString("password", password).commit();
	}

	public static void startMainPage(Activity activity) {
		activity.startActivity(new Intent(activity, MainActivity.class));
		// This screen finishes right after, so going back from the main screen does not return
		// here.
		finishActivity(activity);
	}

	/** Remembers an open screen of a multi-step flow (nulls are skipped). */
	public static void addActivity(Activity activity) {
		if (activity != null) {
			activities.add(activity);
		}
	}

	/** The city the program picked (AppSettings), by name: the search and map queries use it. */
	public static String getCityName(Context context) {
		return AppSettings.getInstance().getCityName();
	}

	public static boolean isPhoneNumber(String phone) {
		// AppUtils is never handed null; a null number reads as false.
		return phone != null && AppUtils.isPhoneNumber(phone);
	}

	/** A server answer counts as good when its status is 1 (or "1"). */
	public static boolean checkResponse(JSONObject response) {
		// optInt gives 0 for a missing or non-numeric status, so such an answer counts as failed,
		// as does a null response.
		return response != null && response.optInt("status") == com.veltafen.api.BaseApi.STATUS_OK;
	}

	public static ImageLoader getImageLoader() {
		ImageLoader loader = ImageLoader.getInstance();
		// Initialized on first use with the default configuration; a configuration set earlier
		// elsewhere is kept.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(
					com.veltafen.application.MyApplication.getInstance()));
		}
		return loader;
	}

	/** Memory- and disk-cached options; a positive radius rounds the corners (px). */
	public static DisplayImageOptions getDisplayOptions(int cornerRadius) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.ov_image_placeholder)
				.showImageOnFail(R.drawable.ov_image_placeholder);
		// A zero or negative radius shows the image with square corners.
		if (cornerRadius > 0) {
			builder.displayer(new RoundedBitmapDisplayer(cornerRadius));
		}
		return builder.build();
	}

	/** Options for head portraits: corners rounded by the radius (px). */
	public static DisplayImageOptions getRoundedOptions(int cornerRadius) {
		// Never below 1, so these options always round: getRoundedOptions(0) rounds by 1px.
		return getDisplayOptions(Math.max(cornerRadius, 1));
	}

	/** Icon edge in px: 48dp on this device. */
	public static int getIconSize(Context context) {
		return AppUtils.dpToPx(context, 48);
	}

	/** True when a member is signed in; otherwise the sign-in screen opens and this is false. */
	public static boolean checkLogin(Activity activity) {
		if (UserSession.isLoggedIn(activity)) {
			return true;
		}
		// Callers go on only when this returns true.
		com.veltafen.Activity.RegisterAndLoginActivity.start(activity);
		return false;
	}

	/** Opens the ad's dialog (its share platforms) with the given row selected; the share's outcome goes to the listener. */
	public static AdDialog showAdDialog(Activity activity, ImageView adView, String title, String content, String img,
			String link, int selectedPosition, UMShareListener listener) {
		AdDialog dialog = new AdDialog(activity, title, content, img, link, selectedPosition, listener);
		dialog.show();
		return dialog;
	}
}
