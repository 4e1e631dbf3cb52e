/*
 * Stands for a connect or read that ran past the request's timeout; RequestQueue wraps the
 * SocketTimeoutException in it as cause.
 */
package com.belrebex.component.volley;

/**
 * The server did not answer in time.
 */
public class TimeoutError extends VolleyError {
    public TimeoutError() {
    }

    public TimeoutError(String message) {
        super(message);
    }

    public TimeoutError(Throwable cause) {
        super(cause);
    }

    public TimeoutError(NetworkResponse response) {
        super(response);
    }
}
