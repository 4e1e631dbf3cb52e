package com.belrebex.component.volley;

/**
 * A request that failed. code holds the HTTP status (or the server's error code) when there is
 * one, else 0.
 */
public class VolleyError extends Exception {
    public int code;
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(String message) {
        super(message);
        networkResponse = null;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
        if (response != null) {
            code = response.statusCode;
        }
    }
}
