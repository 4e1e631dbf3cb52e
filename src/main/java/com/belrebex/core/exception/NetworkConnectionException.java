package com.belrebex.core.exception;

/**
 * The device has no network connection, so the call was not made.
 */
public class NetworkConnectionException extends RuntimeException {

    public NetworkConnectionException() {
        super("no network connection");
    }

    public NetworkConnectionException(String message) {
        super(message);
    }
}
