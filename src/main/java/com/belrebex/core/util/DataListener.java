package com.belrebex.core.util;

/**
 * Result of an asynchronous call: the data, or an error code with its message. Progress is
 * optional; long transfers report it through onProgress.
 *
 * @param <T> the data type
 */
public interface DataListener<T> {
    void onDataReceived(T data);

    void onException(int code, String message);

    default void onProgress(Object data, int progress) {
    }
}
