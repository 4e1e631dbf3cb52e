package com.belrebex.component.volley;

import java.util.Collections;
import java.util.Map;

/**
 * What the server answered: the status, the body and the headers.
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data == null ? new byte[0] : data;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
    }
}
