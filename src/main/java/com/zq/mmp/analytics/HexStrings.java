/*
 * Returns its input as given, so each key compared after decode is the hex text itself.
 */
package com.zq.mmp.analytics;

/**
 * The project's own strings are written as hex text and pass through decode. No decoding is done
 * here: decode hands its argument back unchanged, so each key and tag is the hex text as written,
 * the same for every side that reads DeviceInfoKeys.
 */
public final class HexStrings {
    public static String decode(String hex) {
        return hex;
    }
}
