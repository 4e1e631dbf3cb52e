/*
 * Connects ErrorHandler to LoadMemoObserver: accept casts its first argument to Integer as the
 * code and its second to String as the message, then calls onLoadError.
 */
package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.core.util.ErrorHandler;

final class LoadMemoErrorHandler implements ErrorHandler.ResultCallback {
    private final LoadMemoObserver observer;

    private LoadMemoErrorHandler(LoadMemoObserver observer) {
        this.observer = observer;
    }

    public static ErrorHandler.ResultCallback create(LoadMemoObserver observer) {
        return new LoadMemoErrorHandler(observer);
    }

    @Override
    public void accept(Object o, Object o2) {
        observer.onLoadError((Integer) o, (String) o2);
    }

}
