/*
 * Builds the request signature: it sorts the parameters, joins them into one string that ends with
 * the app key, and hashes that string.
 */
package com.zq.mmp.analytics;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名: MD5, as lower-case hex, of "k1=v1&k2=v2&...&" with the keys in StringComparator order,
 * followed by the app key. Entries with a null value are left out, as they are from the JSON.
 */
public class Signer {
    public static String sign(Map<String, String> params, String appKey) {
        // StringComparator decides both the order and which keys are equal. Keys it ranks as equal
        // collapse into one entry, and only one of their values survives.
        TreeMap<String, String> sorted = new TreeMap<String, String>(new StringComparator());
        sorted.putAll(params);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            // If StringComparator puts a before b, then {b=2, a=1, c=null} with key K hashes
            // "a=1&b=2&K".
            if (entry.getValue() != null) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        // With no parameters, only the app key is hashed. A null appKey appends the text "null".
        text.append(appKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xFF treats the byte as unsigned, so -1 prints as "ff" and never as a
                // sign-extended value.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
