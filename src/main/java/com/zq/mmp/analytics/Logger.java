package com.zq.mmp.analytics;

import android.util.Log;

/**
 * Logger
 */
public class Logger {
    public static final String TAG = HexStrings.decode("445953444b");
    /**
     * This is a compile-time false constant, so trace and debug emit nothing, while logInfo always
     * logs.
     */
    public static final boolean DEBUG = false;

    public static void trace(String tag) {
        if (DEBUG) {
            Log.d(tag, "");
        }
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        if (DEBUG) {
            Log.d(tag, message);
        }
    }
}
