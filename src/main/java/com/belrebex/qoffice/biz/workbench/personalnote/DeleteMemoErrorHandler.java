/*
 * Connects ErrorHandler to DeleteMemoObserver: accept casts its first argument to Integer as the
 * code and its second to String as the message, then calls onDeleteError.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.util.ErrorHandler;

final class DeleteMemoErrorHandler implements ErrorHandler.ResultCallback {
    private final DeleteMemoObserver observer;

    private DeleteMemoErrorHandler(DeleteMemoObserver observer) {
        this.observer = observer;
    }

    public static ErrorHandler.ResultCallback create(DeleteMemoObserver observer) {
        return new DeleteMemoErrorHandler(observer);
    }

    @Override
    public void accept(Object o, Object o2) {
        observer.onDeleteError((Integer) o, (String) o2);
    }

}
