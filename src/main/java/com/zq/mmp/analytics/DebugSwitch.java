/*
 * Holds a global flag that gates the event debug log, and forwards log lines to Logger under
 * Logger's tag.
 */
package com.zq.mmp.analytics;

/**
 * 调试开关: the host app turns enabled on to get the event debug log; it is off until then.
 */
public class DebugSwitch {
    public static boolean enabled = false;
    public static final String TAG = Logger.TAG;

    public static void log(String tag, String message) {
        Logger.logInfo(tag, message);
    }
}
