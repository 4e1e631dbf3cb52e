/*
 * Stands for a refused request. RequestQueue builds one from a 401 or 403 answer, and the response
 * constructor takes that status as code.
 */
package com.belrebex.component.volley;

/**
 * The server refused the credentials (HTTP 401 or 403).
 */
public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }

    public AuthFailureError(String message) {
        super(message);
    }

    public AuthFailureError(Throwable cause) {
        super(cause);
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }
}
