/*
 * Round-trips bytes through CryptoUtil with a 16-byte key and checks that a different key does not
 * recover them and that input too short to be ciphertext gives null.
 */
package com.belrebex.component.aace.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class CryptoUtilTest {

    @Test
    public void onlyTheOrganisationKeyDecryptsAMessage() {
        byte[] key = "0123456789abcdef".getBytes();
        // Non-ASCII text makes the check byte-exact: both sides compare the same platform-encoded
        // bytes.
        byte[] content = "\u4f60\u597d, meeting at 3".getBytes();

        byte[] encrypted = CryptoUtil.encrypt(content, key);

        assertFalse(Arrays.equals(content, encrypted));
        assertArrayEquals(content, CryptoUtil.decrypt(encrypted, key));
        byte[] other = CryptoUtil.decrypt(encrypted, "fedcba9876543210".getBytes());
        // A wrong key may give null or other bytes; either passes, as long as the original content
        // does not come back.
        assertFalse(other != null && Arrays.equals(content, other));
        // Three zero bytes are not a valid message, and decrypt answers null instead of throwing.
        assertNull(CryptoUtil.decrypt(new byte[3], key));
    }
}
