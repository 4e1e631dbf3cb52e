package com.privilin.sdk.locate;

/**
 * Decrypts the encrypted UUID, major and minor that some beacons advertise. The keys and the
 * cipher belong to the beacon maker and are not part of this code, so nothing is decrypted:
 * both calls answer -1, the same "not decrypted" result CryptoUtils gives while it is disabled.
 */
public final class DecryptAPI {
    private DecryptAPI() {
    }

    public static int getUuidMajorMinor(byte[] cipherArray, byte[] uuidArray, byte[] majorMinorArray) {
        return -1;
    }

    public static int getUuidMajorMinorV2(byte[] cipherArray, byte[] uuidArray, byte[] majorMinorArray) {
        return -1;
    }
}
