/*
 * Hashes text with MD5 and formats the 16 digest bytes as 32 lower-case hex characters.
 */
package com.lorriria.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String encrypt(String text) {
        // A null text throws NullPointerException at getBytes, which this catch does not handle.
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // The 0xff mask turns a negative byte such as -1 into 255, printed "ff". %02x pads
                // 10 to "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
