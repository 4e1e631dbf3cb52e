/*
 * Connects ErrorHandler to SaveMemoObserver: accept casts its first argument to Integer as the
 * code and its second to String as the message, then calls onSaveError.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.util.ErrorHandler;

final class SaveMemoErrorHandler implements ErrorHandler.ResultCallback {
    private final SaveMemoObserver observer;

    private SaveMemoErrorHandler(SaveMemoObserver observer) {
        this.observer = observer;
    }

    public static ErrorHandler.ResultCallback create(SaveMemoObserver observer) {
        return new SaveMemoErrorHandler(observer);
    }

    @Override
    public void accept(Object o, Object o2) {
        observer.onSaveError((Integer) o, (String) o2);
    }

}
