/*
 * Connects ErrorHandler to UpdateMemoObserver: accept casts its first argument to Integer as the
 * code and its second to String as the message, then calls onUpdateError.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.util.ErrorHandler;

final class UpdateMemoErrorHandler implements ErrorHandler.ResultCallback {
    private final UpdateMemoObserver observer;

    private UpdateMemoErrorHandler(UpdateMemoObserver observer) {
        this.observer = observer;
    }

    public static ErrorHandler.ResultCallback create(UpdateMemoObserver observer) {
        return new UpdateMemoErrorHandler(observer);
    }

    @Override
    public void accept(Object o, Object o2) {
        observer.onUpdateError((Integer) o, (String) o2);
    }

}
