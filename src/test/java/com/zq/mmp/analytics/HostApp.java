/*
 * Puts the host app's manifest meta-data in place under Robolectric, using ConfigProvider's keys,
 * and polls for work that the library finishes off the main thread.
 */
package com.zq.mmp.analytics;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import java.util.function.BooleanSupplier;

/**
 * The host app's part for tests and the example: its manifest meta-data, put in place under
 * Robolectric, and a wait for work the library does off the main thread.
 */
public final class HostApp {
    public static final int APP_ID = 42;
    public static final String APP_KEY = "host-app-key";
    public static final String ENCRYPT_KEY = "0123456789abcdef";

    /** Returns the live meta-data, so a test can change a value later. */
    public static Bundle putMetaData(Context context, String reportUrl) {
        Bundle metaData = new Bundle();
        metaData.putInt(ConfigProvider.KEY_APP_ID, APP_ID);
        metaData.putString(ConfigProvider.KEY_APP_KEY, APP_KEY);
        metaData.putString(ConfigProvider.KEY_ENCRYPT_KEY, ENCRYPT_KEY);
        metaData.putInt(ConfigProvider.KEY_USER_PROPERTY, 3);
        metaData.putString(ConfigProvider.KEY_REPORT_URL, reportUrl);
        // Replaces the whole meta-data of Robolectric's package record, so a second call drops any
        // change made to the bundle that the first call returned.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = metaData;
        return metaData;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks every 10 ms for up to 10 s (10000 ms). A condition that is already true returns
        // at once, and one that never becomes true fails with an AssertionError.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
