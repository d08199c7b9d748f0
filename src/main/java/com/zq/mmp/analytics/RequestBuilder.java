package com.zq.mmp.analytics;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求构造器
 */
public class RequestBuilder {
    /**
     * Each call reads every device and app value again and returns the encrypted JSON body.
     * currentTime goes in under INFO_KEY_TIMESTAMP, matching the header of the same name.
     */
    public static String buildRequestBody(Context context, String sdkVersionName, int sdkVersionCode, long currentTime) {
        DeviceInfoProvider collector = DeviceInfoProvider.getInstance(context);
        collector.getAppId();
        String appKey = collector.getAppKey();
        int appVersionCode = collector.getAppVersionCode();
        String appVersionName = collector.getAppVersionName();
        int userProperty = collector.getUserProperty();
        String afDevInfo = collector.getAfDevInfo();
        String referrer = collector.getReferrer();

        String deviceId = collector.getDevId();
        String androidId = collector.getAndroidId();
        String googleIdfa = collector.getGaid();
        String model = collector.getModel();
        String brand = collector.getBrand();
        String osVersionName = collector.getOsVerName();
        int osVersionCode = collector.getOsVerCode();
        String resolution = collector.getResolution();
        String density = collector.getDensity();
        String host = collector.getHost();
        String imei = collector.getImei(context);
        String imsi = collector.getImsi(context);
        String carrier = collector.getCarrier();
        String abi = collector.getAbi();
        String networkState = collector.getNetworkState();
        String mac = collector.getMac();

        String pkgName = collector.getAppPkgName();

        //添加双卡imei
        String imei2 = collector.getImei2(context);
        //添加双卡imsi
        String imsi2 = collector.getImsi2(context);
        //双卡运营商
        String plmn = collector.getPlmn();
        String plmn2 = collector.getPlmn2();

        // A HashMap has no field order, so the order of fields in the JSON follows the map, not
        // the order of the puts.
        Map<String, String> info = new HashMap<String, String>();

        info.put(DeviceInfoKeys.INFO_KEY_TIMESTAMP, String.valueOf(currentTime));
        info.put(DeviceInfoKeys.INFO_KEY_DEV_ID, deviceId);
        info.put(DeviceInfoKeys.INFO_KEY_ANDROID_ID, androidId);
        info.put(DeviceInfoKeys.INFO_KEY_GAID, googleIdfa);
        info.put(DeviceInfoKeys.INFO_KEY_MODEL, model);
        info.put(DeviceInfoKeys.INFO_KEY_BRAND, brand);
        info.put(DeviceInfoKeys.INFO_KEY_OS_VER_NAME, osVersionName);
        info.put(DeviceInfoKeys.INFO_KEY_OS_VER_CODE, String.valueOf(osVersionCode));
        info.put(DeviceInfoKeys.INFO_KEY_RESOLUTION, resolution);
        info.put(DeviceInfoKeys.INFO_KEY_DENSITY, density);
        info.put(DeviceInfoKeys.INFO_KEY_HOST, host);
        info.put(DeviceInfoKeys.INFO_KEY_CARRIER, carrier);
        info.put(DeviceInfoKeys.INFO_KEY_NETWORK_STATE, networkState);
        info.put(DeviceInfoKeys.INFO_KEY_IMEI, imei);
        info.put(DeviceInfoKeys.INFO_KEY_IMSI, imsi);
        info.put(DeviceInfoKeys.INFO_KEY_IMEI2, imei2);
        info.put(DeviceInfoKeys.INFO_KEY_IMSI2, imsi2);
        info.put(DeviceInfoKeys.INFO_KEY_PLMN, plmn);
        info.put(DeviceInfoKeys.INFO_KEY_PLMN2, plmn2);
        info.put(DeviceInfoKeys.INFO_KEY_MAC, mac);
        info.put(DeviceInfoKeys.INFO_KEY_ABI, abi);
        //SDK版本名
        info.put(DeviceInfoKeys.INFO_KEY_SDK_VER_NAME, sdkVersionName);
        //SDK版本号
        info.put(DeviceInfoKeys.INFO_KEY_SDK_VER_CODE, String.valueOf(sdkVersionCode));
        // String.valueOf turns a null into the text "null" for these fields, while the fields put
        // directly keep a null value.
        info.put(DeviceInfoKeys.INFO_KEY_APP_PKG_NAME, String.valueOf(pkgName));
        info.put(DeviceInfoKeys.INFO_KEY_APP_VER_NAME, appVersionName);
        info.put(DeviceInfoKeys.INFO_KEY_APP_VER_CODE, String.valueOf(appVersionCode));
        info.put(DeviceInfoKeys.INFO_KEY_APP_KEY, String.valueOf(appKey));
        info.put(DeviceInfoKeys.INFO_KEY_USER_PROPERTY, String.valueOf(userProperty));
        info.put(DeviceInfoKeys.INFO_KEY_AF_DEV_INFO, afDevInfo);
        // The signature entry has to be added after every other field. Sign sees the map without
        // its own key, and any field added after it is not covered.
        info.put(DeviceInfoKeys.INFO_KEY_REFERRER, referrer);

        //添加签名
        info.put(DeviceInfoKeys.INFO_KEY_SIGN, Signer.sign(info, appKey));

        // The whole JSON, signature included, is encrypted with the key from ConfigProvider.
        String decryptKey = ConfigProvider.getEncryptKey(context);
        //加密data数据
        return Encryptor.encrypt(decryptKey, new Gson().toJson(info));
    }

    /**
     * The body is built inside this call, so the body and the headers share one currentTime. The
     * encrypted body becomes the value of the INFO_KEY_ENCRYPT header.
     */
    public static Map<String, String> buildHeaders(Context context, String sdkVersionName, int sdkVersionCode, long currentTime) {
        DeviceInfoProvider collector = DeviceInfoProvider.getInstance(context);
        long appId = collector.getAppId();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(DeviceInfoKeys.INFO_KEY_APP_ID, String.valueOf(appId));
        headers.put(DeviceInfoKeys.INFO_KEY_ENCRYPT, buildRequestBody(context, sdkVersionName, sdkVersionCode, currentTime));
        headers.put(DeviceInfoKeys.INFO_KEY_TIMESTAMP, String.valueOf(currentTime));
        return headers;
    }
}
