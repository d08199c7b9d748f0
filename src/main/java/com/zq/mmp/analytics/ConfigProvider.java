/*
 * Reads the analytics settings from the host app's manifest meta-data. Each getter maps one fixed
 * key through getString and, where needed, parses the text as a number. A missing value comes back
 * as null for text and 0 for numbers. Nothing is cached, so every call asks the PackageManager
 * again and a changed Bundle takes effect on the next read.
 */
package com.zq.mmp.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 配置: the values the host app gives in its manifest's application meta-data.
 */
public class ConfigProvider {
    public static final String KEY_APP_ID = "com.zq.mmp.analytics.APP_ID";
    public static final String KEY_APP_KEY = "com.zq.mmp.analytics.APP_KEY";
    public static final String KEY_ENCRYPT_KEY = "com.zq.mmp.analytics.ENCRYPT_KEY";
    public static final String KEY_USER_PROPERTY = "com.zq.mmp.analytics.USER_PROPERTY";
    public static final String KEY_REPORT_URL = "com.zq.mmp.analytics.REPORT_URL";

    public static String getEncryptKey(Context context) {
        return getString(context, KEY_ENCRYPT_KEY);
    }

    public static long getAppId(Context context) {
        String appId = getString(context, KEY_APP_ID);
        // A manifest integer arrives as text through String.valueOf, so 42 becomes "42" and then
        // 42L. Non-numeric text makes parseLong throw NumberFormatException.
        return appId == null ? 0 : Long.parseLong(appId);
    }

    public static String getAppKey(Context context) {
        return getString(context, KEY_APP_KEY);
    }

    public static int getUserProperty(Context context) {
        String userProperty = getString(context, KEY_USER_PROPERTY);
        // The same conversion as getAppId, but it overflows past the int range and throws
        // NumberFormatException.
        return userProperty == null ? 0 : Integer.parseInt(userProperty);
    }

    public static String getReportUrl(Context context) {
        return getString(context, KEY_REPORT_URL);
    }

    /**
     * A meta-data value as text (a number in the manifest comes as an Integer), or null.
     */
    private static String getString(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An app with no meta-data block at all has a null Bundle, and this check turns that
            // into an unset value.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // The own package not being found is treated the same as an unset key.
            return null;
        }
    }
}
