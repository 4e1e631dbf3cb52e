/*
 * Gates two decryption entry points behind the private enabled flag. While the flag is false, each
 * returns -1 without touching the arrays; otherwise it passes all three arrays to DecryptAPI and
 * returns its result.
 */
package com.privilin.sdk.crypto;

import com.privilin.sdk.locate.DecryptAPI;

public final class CryptoUtils {
    private static boolean enabled = false;

    public static int decryptUuidMajorMinor(byte[] cipherArray, byte[] uuidArray, byte[] majorMinorArray) {
        if (!enabled) {
            return -1;
        }
        return DecryptAPI.getUuidMajorMinor(cipherArray, uuidArray, majorMinorArray);
    }

    public static int decryptUuidMajorMinorV2(byte[] cipherArray, byte[] uuidArray, byte[] majorMinorArray) {
        if (!enabled) {
            return -1;
        }
        return DecryptAPI.getUuidMajorMinorV2(cipherArray, uuidArray, majorMinorArray);
    }
}
