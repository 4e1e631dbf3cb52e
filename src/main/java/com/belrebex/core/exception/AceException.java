package com.belrebex.core.exception;

/**
 * A call to the server that came back with a result code other than success. Negative codes
 * (-90001 ...) are transport failures, positive ones the facility's own errors; ErrorHandler
 * turns them into messages.
 */
public class AceException extends RuntimeException {

    /** Code of a failure that carries only a message. */
    public static final int UNKNOWN_CODE = -1;

    private final int code;

    /**
     * No message: the code alone tells what failed.
     */
    public AceException(int code) {
        this.code = code;
    }

    public AceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public AceException(String message) {
        this(UNKNOWN_CODE, message);
    }

    public int getCode() {
        return code;
    }
}
