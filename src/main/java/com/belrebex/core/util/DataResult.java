package com.belrebex.core.util;

/**
 * A service reply: the data with the server's result code (0 is success).
 * RxTransformers.unwrapResponse turns a failed result into an error.
 */
public class DataResult<T> {
    private final int code;
    private final T data;

    public DataResult(T data) {
        this(0, data);
    }

    public DataResult(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    /**
     * Null for a success; for a failure the server's code.
     */
    public String getMessage() {
        return isSuccess() ? null : "error code " + code;
    }
}
