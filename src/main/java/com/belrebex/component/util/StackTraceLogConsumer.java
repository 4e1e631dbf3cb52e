/*
 * Singleton RxJava error consumer that prints the stack trace of each Throwable it receives. It is
 * used for errors in the Wi-Fi scan permission request.
 */
package com.belrebex.component.util;

import io.reactivex.functions.Consumer;

final class StackTraceLogConsumer implements Consumer {
    private static final StackTraceLogConsumer INSTANCE = new StackTraceLogConsumer();

    private StackTraceLogConsumer() {}

    public static Consumer getInstance() {
        return INSTANCE;
    }

    /**
     * The argument must be a Throwable, otherwise the cast throws ClassCastException.
     */
    public void accept(Object throwable) {
        ((Throwable)throwable).printStackTrace();
    }
}
