/*
 * Hashes the text's UTF-8 bytes with MD5 and writes the 16-byte digest as two hex digits per byte;
 * null is hashed as the empty string.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 链接签名：对签名串取 MD5，返回32位小写十六进制
 */
public final class SignUtils {

    private SignUtils() {
    }

    public static String sign(String content) {
        if (content == null) {
            content = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The & 0xf masks cancel the sign of negative bytes, and each byte always yields
                // two digits. For example, byte -1 gives "ff" and byte 10 gives "0a", keeping the
                // leading zero.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Wrapped as unchecked, since the Java platform must provide MD5 and UTF-8.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
