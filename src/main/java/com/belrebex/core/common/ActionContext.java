/*
 * Callback through which an action reports success, or failure with a code and message.
 */
package com.belrebex.core.common;

/**
 * action依赖的上下文
 */
public interface ActionContext {
    void onSuccess();

    void onFail(int code, String msg);
}
