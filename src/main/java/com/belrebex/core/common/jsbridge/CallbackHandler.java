package com.belrebex.core.common.jsbridge;

/**
 * Returned by an asynchronous bridge action and kept by the web view under the action's name; it
 * gets what the screen that the action opened hands back.
 */
public interface CallbackHandler<T> {
    void onCallback(T t);
}
