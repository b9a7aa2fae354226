/*
 * Turns text into a lower-case hex MD5 string, or into the hex of String.hashCode if MD5 is
 * unavailable.
 */
package common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * desc   : 哈希 (cache file names)
 */
public class HashUtils {
    private HashUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Lower-case hex MD5 of the text.
     */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned so %02x prints two digits; e.g. byte
                // -1 becomes 255, written "ff", and 16 bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(text.hashCode());
        }
    }
}
