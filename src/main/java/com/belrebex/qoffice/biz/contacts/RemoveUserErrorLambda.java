/*
 * Adapts a RemoveUserObserver to ErrorHandler.ResultCallback, so the code and message that
 * ErrorHandler reports reach the observer's showError.
 */
package com.belrebex.qoffice.biz.contacts;

import com.belrebex.core.util.ErrorHandler;


final class RemoveUserErrorLambda implements ErrorHandler.ResultCallback {
    private final RemoveUserObserver arg$1;

    private RemoveUserErrorLambda(RemoveUserObserver removeUserObserver) {
        this.arg$1 = removeUserObserver;
    }

    private static ErrorHandler.ResultCallback get$Lambda(RemoveUserObserver removeUserObserver) {
        return new RemoveUserErrorLambda(removeUserObserver);
    }

    /**
     * Public factory used by RemoveUserObserver.onError; get$Lambda builds the same object but is
     * private.
     */
    public static ErrorHandler.ResultCallback lambdaFactory$(RemoveUserObserver removeUserObserver) {
        return new RemoveUserErrorLambda(removeUserObserver);
    }

    @Override
    public void accept(Object obj, Object obj2) {
        // The casts expect an Integer, then a String; other types throw ClassCastException.
        this.arg$1.showError((Integer) obj, (String) obj2);
    }
}
