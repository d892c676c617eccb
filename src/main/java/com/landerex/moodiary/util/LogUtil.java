/*
 * Thin gate over android.util.Log. Each call logs only while DEBUG is true, using the caller's tag
 * or the fixed tag "log" when none is given.
 */
package com.landerex.moodiary.util;

import android.util.Log;

public class LogUtil {

    /**
     * Set to false to silence every method at once; no code in this class changes it at run time.
     */
    private static boolean DEBUG = true;

    private static String LOG_TAG = "log";

    public static void e(String msg) {
        if (DEBUG)
            Log.e(LOG_TAG, msg);
    }

    public static void i(String msg) {
        if (DEBUG)
            Log.i(LOG_TAG, msg);
    }

    public static void d(String msg) {
        if (DEBUG)
            Log.d(LOG_TAG, msg);
    }

    public static void v(String msg) {
        if (DEBUG)
            Log.v(LOG_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG)
            Log.i(tag, msg);
    }


    public static void d(String tag, String msg) {
        if (DEBUG)
            Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG)
            Log.e(tag, msg);
    }

}
