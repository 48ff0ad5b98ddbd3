package com.veltafen.Util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veltafen.Entity.UserEntity;
import com.veltafen.common.AppSettings;

/**
 * The signed-in member, read from what common.AppSettings holds, so that a login in the program
 * and one in these screens are the same: the data flag says signed in, the login info holds uid
 * and phone (none while signed out), and the session cookie PHPSESSID is the token.
 */
public class UserSession {
    /**
     * The '=' is part of the prefix, so a longer cookie name that starts with PHPSESSID does not
     * match.
     */
    private static final String SESSION_COOKIE = "PHPSESSID=";

    public static boolean isLoggedIn(Context context) {
        // None of these methods uses the context; the values come from AppSettings.
        return AppSettings.getInstance().getDataFlag();
    }

    public static String getUserId(Context context) {
        return isLoggedIn(context) ? AppSettings.getInstance().getLoginInfo().getUid() : "";
    }

    /** The value of the session cookie, or "" when there is none. */
    public static String getUserToken(Context context) {
        // The cookies are read whether or not the member is signed in; logout clears them, so the
        // result is then "".
        for (String cookie : AppSettings.getInstance().getShareCookies()) {
            if (cookie.startsWith(SESSION_COOKIE)) {
                // For example, "PHPSESSID=ab12; path=/" gives "ab12".
                return cookie.substring(SESSION_COOKIE.length()).split(";")[0];
            }
        }
        return "";
    }

    public static String getPhone(Context context) {
        return isLoggedIn(context) ? AppSettings.getInstance().getLoginInfo().getPhone() : "";
    }

    /** Keeps the days signed in a row and, when not negative, the last sign-in time, in the member's JSON. */
    public static void saveSignInfo(Context context, int signDays, int lastSignTime) {
        // The other fields of the member JSON are kept; only these keys are added or replaced.
        JsonObject member = member();
        member.addProperty("signDays", signDays);
        // A negative value leaves any stored lastSignTime as it was.
        if (lastSignTime >= 0) {
            member.addProperty("lastSignTime", lastSignTime);
        }
        AppSettings.getInstance().setMemberJson(member.toString());
    }

    public static void saveCanShareToFriend(Context context, boolean canShare) {
        JsonObject member = member();
        member.addProperty("canShareToFriend", canShare);
        AppSettings.getInstance().setMemberJson(member.toString());
    }

    private static JsonObject member() {
        return new Gson().fromJson(AppSettings.getInstance().getMemberJson(), JsonObject.class);
    }

    /** The signed-in member as the login answered it, with the sign-in days kept since. */
    public static UserEntity getUser(Context context) {
        // Gson ignores JSON fields that UserEntity has no field for.
        return new Gson().fromJson(AppSettings.getInstance().getMemberJson(), UserEntity.class);
    }

    /** The member's likes given today (the likes task's count). */
    public static int getLikeCount(Context context) {
        JsonObject member = member();
        // Gives 0 when the key was never stored.
        return member.has("likeCount") ? member.get("likeCount").getAsInt() : 0;
    }
}
