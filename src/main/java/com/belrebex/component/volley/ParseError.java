/*
 * Stands for an answer that could not become a result: a decode failure, or a null from
 * parseNetworkResponse.
 */
package com.belrebex.component.volley;

/**
 * The answer could not be read.
 */
public class ParseError extends VolleyError {
    public ParseError() {
    }

    public ParseError(String message) {
        super(message);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }

    public ParseError(NetworkResponse response) {
        super(response);
    }
}
