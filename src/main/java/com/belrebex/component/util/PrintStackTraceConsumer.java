/*
 * Singleton RxJava error consumer that prints the stack trace of each Throwable it receives.
 */
package com.belrebex.component.util;

import io.reactivex.functions.Consumer;

final class PrintStackTraceConsumer implements Consumer {
    private static final PrintStackTraceConsumer INSTANCE = new PrintStackTraceConsumer();

    private PrintStackTraceConsumer() {}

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
