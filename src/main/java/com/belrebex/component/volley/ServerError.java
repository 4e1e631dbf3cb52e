package com.belrebex.component.volley;

/**
 * The server answered with an error status (4xx other than 401 and 403, or 5xx).
 */
public class ServerError extends VolleyError {
    public ServerError() {
    }

    public ServerError(String message) {
        super(message);
    }

    public ServerError(Throwable cause) {
        super(cause);
    }

    public ServerError(NetworkResponse response) {
        super(response);
    }
}
