package com.zq.mmp.analytics;

/**
 * 设备信息String Keys
 */
public class DeviceInfoKeys {
    /**
     * Each key is a hex-encoded string decoded once when the class loads. Requests are sent under
     * these names, so changing any text changes the request format. INFO_KEY_32 is used both in
     * the signed body and in the headers.
     */
    public static final String INFO_KEY_01 = HexStrings.decode("6465765f6964");
    public static final String INFO_KEY_02 = HexStrings.decode("616e64726f69645f6964");
    public static final String INFO_KEY_03 = HexStrings.decode("67616964");
    public static final String INFO_KEY_04 = HexStrings.decode("6d6f64656c");
    public static final String INFO_KEY_05 = HexStrings.decode("6272616e64");
    public static final String INFO_KEY_06 = HexStrings.decode("6f735f7665725f6e616d65");
    public static final String INFO_KEY_07 = HexStrings.decode("6f735f7665725f636f6465");
    public static final String INFO_KEY_08 = HexStrings.decode("7265736f6c7574696f6e");
    public static final String INFO_KEY_09 = HexStrings.decode("64656e73697479");
    public static final String INFO_KEY_10 = HexStrings.decode("686f7374");
    public static final String INFO_KEY_11 = HexStrings.decode("63617272696572");
    public static final String INFO_KEY_12 = HexStrings.decode("6e6574776f726b5f7374617465");
    public static final String INFO_KEY_13 = HexStrings.decode("696d6569");
    public static final String INFO_KEY_14 = HexStrings.decode("696d7369");
    public static final String INFO_KEY_15 = HexStrings.decode("6d6163");
    public static final String INFO_KEY_16 = HexStrings.decode("616269");
    public static final String INFO_KEY_17 = HexStrings.decode("696d656932");
    public static final String INFO_KEY_18 = HexStrings.decode("696d736932");
    public static final String INFO_KEY_19 = HexStrings.decode("706c6d6e");
    public static final String INFO_KEY_20 = HexStrings.decode("706c6d6e32");
    public static final String INFO_KEY_21 = HexStrings.decode("73646b5f7665725f6e616d65");
    public static final String INFO_KEY_22 = HexStrings.decode("73646b5f7665725f636f6465");
    public static final String INFO_KEY_23 = HexStrings.decode("6170705f706b675f6e616d65");
    public static final String INFO_KEY_24 = HexStrings.decode("6170705f7665725f636f6465");
    public static final String INFO_KEY_25 = HexStrings.decode("6170705f7665725f6e616d65");
    public static final String INFO_KEY_26 = HexStrings.decode("6170705f6b6579");
    public static final String INFO_KEY_27 = HexStrings.decode("757365725f70726f7065727479");
    public static final String INFO_KEY_28 = HexStrings.decode("61665f6465765f696e666f");

    /**
     * From here on the keys go to the referrer, the header fields and the signature entry that
     * RequestBuilder writes, not to the device properties.
     */
    public static final String INFO_KEY_29 = HexStrings.decode("7265666572726572");
    public static final String INFO_KEY_30 = HexStrings.decode("6170705f6964");
    public static final String INFO_KEY_31 = HexStrings.decode("656e6372797074");
    public static final String INFO_KEY_32 = HexStrings.decode("727473");
    public static final String INFO_KEY_33 = HexStrings.decode("7369676e");
}
