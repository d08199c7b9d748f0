/*
 * Encrypts text into a Base64 string with AES. A fresh Cipher is created on every call, so
 * concurrent callers share no cipher state.
 */
package com.zq.mmp.analytics;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密: AES (ECB, PKCS5 padding) with the key's UTF-8 bytes (16, 24 or 32 of them), then Base64.
 */
public class Encryptor {
    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String encrypt(String key, String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // A key whose UTF-8 length is not 16, 24 or 32 bytes makes init throw
            // InvalidKeyException, which is rethrown below as IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // The Base64 output holds only alphabet characters, so reading it as US-ASCII loses
            // nothing.
            return new String(Base64.encode(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.US_ASCII);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
