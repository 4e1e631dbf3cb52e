/*
 * Adapts an RxJava Consumer to InputBar: each emitted value is cast to Boolean and passed to
 * InputBar.onPermissionResult, so a non-Boolean emission throws ClassCastException.
 */
package com.belrebex.core.widget.inputbar;

import io.reactivex.functions.Consumer;

final class InputBarConsumer implements Consumer {
    private final InputBar inputBar;

    private InputBarConsumer(InputBar inputBar) {
        this.inputBar = inputBar;
    }

    public static Consumer of(InputBar inputBar) {
        return new InputBarConsumer(inputBar);
    }

    @Override
    public void accept(Object granted) {
        this.inputBar.onPermissionResult((Boolean) granted);
    }
}
