package com.tornerel.ads.core.internal.utils;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * AES-128 key and IV for event upload, derived from the package name: the lowercase hex of its
 * SHA-256; the key is hex chars 0..15, the IV chars 16..31 (their UTF-8 bytes are used).
 */
public class EncryptKeys {
    private static volatile String sHex;

    public static void init(Context context) {
        if (sHex == null) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256")
                        .digest(context.getPackageName().getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                sHex = sb.toString();
            } catch (Exception e) {
                throw new IllegalStateException("SHA-256 unavailable", e);
            }
        }
    }

    public static String getAesKey(Context context) {
        init(context);
        return sHex.substring(0, 16);
    }

    public static String getAesIv(Context context) {
        init(context);
        return sHex.substring(16, 32);
    }
}
