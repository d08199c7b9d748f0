package com.zq.mmp.analytics;

/**
 * 设备信息String Keys
 */
public class DeviceInfoKeys {
    /**
     * Each key is a hex-encoded string decoded once when the class loads. Requests are sent under
     * these names, so changing any text changes the request format. INFO_KEY_TIMESTAMP is used both in
     * the signed body and in the headers.
     */
    public static final String INFO_KEY_DEV_ID = HexStrings.decode("6465765f6964");
    public static final String INFO_KEY_ANDROID_ID = HexStrings.decode("616e64726f69645f6964");
    public static final String INFO_KEY_GAID = HexStrings.decode("67616964");
    public static final String INFO_KEY_MODEL = HexStrings.decode("6d6f64656c");
    public static final String INFO_KEY_BRAND = HexStrings.decode("6272616e64");
    public static final String INFO_KEY_OS_VER_NAME = HexStrings.decode("6f735f7665725f6e616d65");
    public static final String INFO_KEY_OS_VER_CODE = HexStrings.decode("6f735f7665725f636f6465");
    public static final String INFO_KEY_RESOLUTION = HexStrings.decode("7265736f6c7574696f6e");
    public static final String INFO_KEY_DENSITY = HexStrings.decode("64656e73697479");
    public static final String INFO_KEY_HOST = HexStrings.decode("686f7374");
    public static final String INFO_KEY_CARRIER = HexStrings.decode("63617272696572");
    public static final String INFO_KEY_NETWORK_STATE = HexStrings.decode("6e6574776f726b5f7374617465");
    public static final String INFO_KEY_IMEI = HexStrings.decode("696d6569");
    public static final String INFO_KEY_IMSI = HexStrings.decode("696d7369");
    public static final String INFO_KEY_MAC = HexStrings.decode("6d6163");
    public static final String INFO_KEY_ABI = HexStrings.decode("616269");
    public static final String INFO_KEY_IMEI2 = HexStrings.decode("696d656932");
    public static final String INFO_KEY_IMSI2 = HexStrings.decode("696d736932");
    public static final String INFO_KEY_PLMN = HexStrings.decode("706c6d6e");
    public static final String INFO_KEY_PLMN2 = HexStrings.decode("706c6d6e32");
    public static final String INFO_KEY_SDK_VER_NAME = HexStrings.decode("73646b5f7665725f6e616d65");
    public static final String INFO_KEY_SDK_VER_CODE = HexStrings.decode("73646b5f7665725f636f6465");
    public static final String INFO_KEY_APP_PKG_NAME = HexStrings.decode("6170705f706b675f6e616d65");
    public static final String INFO_KEY_APP_VER_CODE = HexStrings.decode("6170705f7665725f636f6465");
    public static final String INFO_KEY_APP_VER_NAME = HexStrings.decode("6170705f7665725f6e616d65");
    public static final String INFO_KEY_APP_KEY = HexStrings.decode("6170705f6b6579");
    public static final String INFO_KEY_USER_PROPERTY = HexStrings.decode("757365725f70726f7065727479");
    public static final String INFO_KEY_AF_DEV_INFO = HexStrings.decode("61665f6465765f696e666f");

    /**
     * From here on the keys go to the referrer, the header fields and the signature entry that
     * RequestBuilder writes, not to the device properties.
     */
    public static final String INFO_KEY_REFERRER = HexStrings.decode("7265666572726572");
    public static final String INFO_KEY_APP_ID = HexStrings.decode("6170705f6964");
    public static final String INFO_KEY_ENCRYPT = HexStrings.decode("656e6372797074");
    public static final String INFO_KEY_TIMESTAMP = HexStrings.decode("727473");
    public static final String INFO_KEY_SIGN = HexStrings.decode("7369676e");
}
