/*
 * Collects device, app and SIM details for analytics reports. App-level values come from
 * ConfigProvider and the PackageManager, and device values come from Build and the system
 * services. SIM values come per slot from the subscription and telephony services. Calls that need
 * permissions catch SecurityException and return null, so missing permissions give empty fields
 * rather than crashes. The dual-SIM values pass through infoBuilder: a subclass's collect fills
 * it, and getImsi, getImsi2, getPlmn and getPlmn2 read it back.
 */
package com.zq.mmp.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

/**
 * 设备信息基类: reads the device, the host app and its meta-data. collect gathers the dual-SIM
 * values into infoBuilder.
 */
public abstract class DeviceInfoBase {
    public static final String NO_NETWORK = "none";

    /**
     * This holds the application context, so the collector never keeps an Activity alive. Every
     * getter that takes no Context reads through this one.
     */
    protected final Context context;
    /**
     * getPlmn and getPlmn2 read this builder directly, so collect, or getImsi or getImsi2, must
     * have run before them.
     */
    protected DeviceInfoData.Builder infoBuilder;

    public DeviceInfoBase(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * getImsi and getImsi2 call this and then read infoBuilder, so an implementation must leave
     * infoBuilder non-null.
     */
    public abstract DeviceInfoBase collect(Context context);

    public long getAppId() {
        return ConfigProvider.getAppId(context);
    }

    public String getAppKey() {
        return ConfigProvider.getAppKey(context);
    }

    public int getUserProperty() {
        return ConfigProvider.getUserProperty(context);
    }

    public String getAppPkgName() {
        return context.getPackageName();
    }

    public String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? null : info.versionName;
    }

    public int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // getLongVersionCode puts versionCodeMajor in the upper 32 bits. The cast keeps only the
        // lower 32, which is the plain versionCode.
        return info == null ? 0 : (int) info.getLongVersionCode();
    }

    /**
     * The package that installed the host app.
     */
    public String getReferrer() {
        // This is null when no installer is recorded for the package.
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    /**
     * A random id made on first use and kept in the library's preferences.
     */
    public String getDevId() {
        // The preferences file is named after this class's Java package, so the id is the same for
        // every collector in the process and lasts until the app data is cleared.
        SharedPreferences preferences = context.getSharedPreferences(DeviceInfoBase.class.getPackage().getName(), Context.MODE_PRIVATE);
        String devId = preferences.getString(DeviceInfoKeys.INFO_KEY_DEV_ID, null);
        if (devId == null) {
            devId = UUID.randomUUID().toString();
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // id for later calls.
            preferences.edit().putString(DeviceInfoKeys.INFO_KEY_DEV_ID, devId).apply();
        }
        return devId;
    }

    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getGaid() {
        try {
            // getAdvertisingIdInfo blocks on Play services and throws on the main thread. Any
            // failure, including Play services being absent, gives null.
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            return null;
        }
    }

    public String getAfDevInfo() {
        return Build.FINGERPRINT;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getHost() {
        return Build.HOST;
    }

    public String getOsVerName() {
        return Build.VERSION.RELEASE;
    }

    public int getOsVerCode() {
        return Build.VERSION.SDK_INT;
    }

    public String getAbi() {
        // The first entry is the device's most preferred ABI.
        return Build.SUPPORTED_ABIS[0];
    }

    public String getResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The result follows the current orientation, for example 1080x2340 in portrait and
        // 2340x1080 after rotation.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public String getDensity() {
        return String.valueOf(context.getResources().getDisplayMetrics().density);
    }

    public String getNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getTypeName gives names such as "WIFI" or "MOBILE". With no active network the result is
        // NO_NETWORK.
        return network == null ? NO_NETWORK : network.getTypeName();
    }

    public String getMac() {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return manager.getConnectionInfo().getMacAddress();
    }

    public String getCarrier() {
        // This uses the collector's own context, unlike getImei and getNetworkOperator, which use
        // the Context passed in.
        return getTelephonyManager(context).getNetworkOperatorName();
    }

    public String getImei(Context context) {
        // Slot 0. A SecurityException inside the private getImei turns into null.
        return getImei(context, 0);
    }

    public String getImei2(Context context) {
        return getImei(context, 1);
    }

    public String getImsi(Context context) {
        // A full collect runs on each call so the builder is refreshed. The result is sim0Id, or
        // the builder's default when it is unset.
        collect(context);
        return infoBuilder.getSim0Id();
    }

    public String getImsi2(Context context) {
        collect(context);
        return infoBuilder.getSim1Id();
    }

    public String getPlmn() {
        // This returns whatever the last collect stored, with no refresh.
        return infoBuilder.getSim0Name();
    }

    public String getPlmn2() {
        return infoBuilder.getSim1Name();
    }

    /**
     * The slot's SIM state (TelephonyManager.SIM_STATE_*).
     */
    public int getSimSlot(int slot) {
        return getTelephonyManager(context).getSimState(slot);
    }

    /**
     * The slot's operator code (MCC + MNC), or null without a subscription.
     */
    public String getSimName(int slot) {
        SubscriptionInfo info = getSubscriptionInfo(slot);
        // The codes are joined, so MCC "460" and MNC "01" give "46001".
        return info == null ? null : info.getMccString() + info.getMncString();
    }

    /**
     * The slot's data roaming setting, or -1 without a subscription.
     */
    public int getSimState(int slot) {
        SubscriptionInfo info = getSubscriptionInfo(slot);
        return info == null ? -1 : info.getDataRoaming();
    }

    /**
     * The slot's subscription type, or -1 without a subscription.
     */
    public int getSimType(int slot) {
        SubscriptionInfo info = getSubscriptionInfo(slot);
        return info == null ? -1 : info.getSubscriptionType();
    }

    /**
     * The slot's subscriber id (IMSI), or null; a null context means this collector's own.
     */
    public String getSimId(Context context, int slot) {
        Context source = context == null ? this.context : context;
        SubscriptionInfo info = getSubscriptionInfo(slot);
        if (info == null) {
            return null;
        }
        try {
            // The TelephonyManager is narrowed to this slot's subscription before the subscriber
            // id is read. A missing permission gives null.
            return getTelephonyManager(source).createForSubscriptionId(info.getSubscriptionId()).getSubscriberId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getNetworkOperator(Context context) {
        return getTelephonyManager(context).getNetworkOperator();
    }

    /**
     * This method is static, so it uses only the Context passed in and never this.context.
     */
    private static String getImei(Context context, int slot) {
        try {
            return getTelephonyManager(context).getImei(slot);
        } catch (SecurityException e) {
            return null;
        }
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private SubscriptionInfo getSubscriptionInfo(int slot) {
        try {
            // Without phone-state permission the SecurityException becomes null, which the
            // per-slot getters read as no subscription.
            SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            return manager.getActiveSubscriptionInfoForSimSlotIndex(slot);
        } catch (SecurityException e) {
            return null;
        }
    }

    private PackageInfo getPackageInfo() {
        try {
            // Flags 0 fetch only the basic fields, such as versionName and the version code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
