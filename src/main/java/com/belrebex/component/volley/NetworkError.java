package com.belrebex.component.volley;

/**
 * No connection could be made or it broke off.
 */
public class NetworkError extends VolleyError {
    public NetworkError() {
    }

    public NetworkError(String message) {
        super(message);
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }

    public NetworkError(NetworkResponse response) {
        super(response);
    }
}
