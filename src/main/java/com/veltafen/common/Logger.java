package com.veltafen.common;

import android.util.Log;

/**
 * Writes to the Android log under one fixed tag; the two-argument forms put the given tag in
 * front of the message.
 */
public class Logger {
    /**
     * All output shares this tag, so filter logcat by it; a tag argument only prefixes the
     * message.
     */
    private static final String TAG = "meibangzaixian";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + ": " + msg);
    }

    public static void log(String msg) {
        // Log.v is verbose, the lowest level.
        Log.v(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.v(TAG, tag + ": " + msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }
}
