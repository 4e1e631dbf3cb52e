package com.belrebex.mail.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Encodes a user name or password for the user info of a server URI (URL encoding, UTF-8); the
 * mail stores decode it again.
 */
public class CredentialEncoder {

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
