/*
 * Converts between bytes and text: upper-case hex strings, dashed UUID text, separated MAC text
 * and two-byte big-endian integers. The UUID and MAC helpers strip or insert separators and rely
 * on hexToBytes or bytesToHex for the digit work.
 */
package com.privilin.sdk.util;

import java.io.UnsupportedEncodingException;

public class ByteUtils {
    /**
     * Accepts either letter case. Any other character gives -1, which hexToBytes turns into set
     * bits, so "G0" becomes 0xF0 and "0G" becomes 0xFF.
     */
    private static byte hexCharToNibble(char c) {
        String char_ident = "0123456789ABCDEF";
        byte result = (byte) char_ident.indexOf(c);
        if (result == -1) {
            char_ident = "0123456789abcdef";
            result = (byte) char_ident.indexOf(c);
        }
        return result;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder("");
        // Null or empty input gives null rather than an empty string, which makes formatMac and
        // bytesToUuid throw NullPointerException.
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 255 drops the sign extension, so the byte -1 becomes "ff" and then
            // "FF"; single digits get a leading 0, so 0x0A gives "0A".
            String hexStr = Integer.toHexString(bytes[i] & 255);
            hexStr = hexStr.toUpperCase();
            if (hexStr.length() < 2) {
                ret.append(0);
            }
            ret.append(hexStr);
        }
        return ret.toString();
    }

    /**
     * Keeps only the low 16 bits, high byte first: 0x1234 gives {0x12, 0x34}, and 70000 (0x11170)
     * gives {0x11, 0x70}.
     */
    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[2];
        for (int i = 0; i < 2; i++) {
            bytes[i] = (byte) (value >> ((1 - i) * 8));
        }
        return bytes;
    }

    public static byte[] hexToBytes(String hexString) {
        // An odd-length string drops its last character, so "ABC" gives the single byte 0xAB.
        byte[] bytes = new byte[(hexString.length() / 2)];
        char[] charArray = hexString.toCharArray();
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (hexCharToNibble(charArray[i << 1]) << 4);
            bytes[i] = (byte) (hexCharToNibble(charArray[(i << 1) + 1]) | bytes[i]);
        }
        return bytes;
    }

    public static String formatMac(byte[] macs) {
        String mac16 = bytesToHex(macs);
        // Needs at least six bytes; only the first six are shown, as in AA:BB:CC:DD:EE:FF.
        String mac = mac16.substring(0, 2) + ":" + mac16.substring(2, 4) + ":" + mac16.substring(4, 6) + ":" + mac16.substring(6, 8) + ":" + mac16.substring(8, 10) + ":" + mac16.substring(10, 12);
        return mac;
    }

    public static byte[] uuidToBytes(String uuid) {
        byte[] resultBytes = new byte[16];
        int j = 0;
        byte[] bytes = new byte[32];
        try {
            byte[] uuidBytes = uuid.getBytes("ISO-8859-1");
            // skip the dashes of the textual UUID form
            for (int i = 0; i < uuidBytes.length; i++) {
                // Positions 8, 13, 18 and 23 hold the dashes of the 8-4-4-4-12 form, and at most
                // 32 hex digits are kept, giving 16 bytes.
                if (!(i == 8 || i == 13 || i == 18 || i == 23 || j >= 32)) {
                    bytes[j] = uuidBytes[i];
                    j++;
                }
            }
            resultBytes = hexToBytes(new String(bytes, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resultBytes;
    }

    public static int bytesToInt(byte[] bytes) {
        int temp = 0;
        for (int i = 0; i < 2; i++) {
            // Reads the first two bytes as an unsigned big-endian value from 0 to 65535, the
            // inverse of intToBytes; {0xFF, 0xFF} gives 65535.
            temp += (bytes[i] & 255) << ((1 - i) * 8);
        }
        return temp;
    }

    public static byte[] macToBytes(String mac) {
        int j = 0;
        byte[] resultBytes = new byte[6];
        byte[] bytes = new byte[12];
        try {
            byte[] macBytes = mac.getBytes("ISO-8859-1");
            // skip the separators of the textual MAC form
            for (int i = 0; i < macBytes.length; i++) {
                // For AA:BB:CC:DD:EE:FF the separators sit at positions 2, 5, 8, 11 and 14, and
                // the 12 remaining digits become 6 bytes. Any one-character separator works, since
                // only its position is checked.
                if (!(i == 2 || i == 5 || i == 8 || i == 11 || i == 14 || j >= 12)) {
                    bytes[j] = macBytes[i];
                    j++;
                }
            }
            resultBytes = hexToBytes(new String(bytes, "ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resultBytes;
    }

    public static String bytesToUuid(byte[] bytes) {
        String uuid16 = bytesToHex(bytes);
        // Needs at least 16 bytes and inserts dashes after hex digits 8, 12, 16 and 20, giving
        // upper-case 8-4-4-4-12 text.
        String uuid = uuid16.substring(0, 8) + "-" + uuid16.substring(8, 12) + "-" + uuid16.substring(12, 16) + "-" + uuid16.substring(16, 20) + "-" + uuid16.substring(20, 32);
        return uuid;
    }
}
