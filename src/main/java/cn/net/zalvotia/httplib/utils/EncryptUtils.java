package cn.net.zalvotia.httplib.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class EncryptUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * MD5 of the UTF-8 bytes, as 32 lowercase hex digits; passwords are sent only in this form.
     */
    public static String getMD5(String string) {
        try {
            // A null string throws before hashing.
            byte[] md = MessageDigest.getInstance("MD5").digest(string.getBytes(StandardCharsets.UTF_8));
            // Two hex digits per byte, so the 16 MD5 bytes become 32 characters.
            char[] str = new char[2 * md.length];
            int k = 0;
            for (byte b : md) {
                // The byte widens to int with its sign, so & 0xf is needed; e.g. 0xAB gives 10 and
                // 11, written "ab".
                str[k++] = HEX[b >>> 4 & 0xf];
                str[k++] = HEX[b & 0xf];
            }
            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }
}
