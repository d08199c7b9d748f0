/*
 * Forwards report results to one optional static listener, and does nothing while none is set.
 */
package com.zq.mmp.analytics;

/**
 * 结果上报: hands each report result to the listener the host app may set.
 */
public class ResultReporter {
    /**
     * Gets (state, message, channel); called on the thread that sent the report.
     */
    public static ResultCallback<String> listener = null;

    public static void report(String channel, int state, String message) {
        // The listener is read once into a local, so clearing it from another thread between the
        // check and the call cannot cause a null call.
        ResultCallback<String> callback = listener;
        if (callback != null) {
            callback.onResult(state, message, channel);
        }
    }
}
