/*
 * Adapts ErrorHandler's two-argument result callback to a ValidUsersSubscriber, passing the error
 * code and message to its showError method; instances come only from the static create factory.
 */
package com.belrebex.qoffice.biz.bonus.presenter;

import com.belrebex.core.util.ErrorHandler;

final class ValidUsersErrorCallback implements ErrorHandler.ResultCallback {
    private final SendBonusPresenter.ValidUsersSubscriber target;

    private ValidUsersErrorCallback(SendBonusPresenter.ValidUsersSubscriber target) {
        this.target = target;
    }

    public static ErrorHandler.ResultCallback create(SendBonusPresenter.ValidUsersSubscriber target) {
        return new ValidUsersErrorCallback(target);
    }

    @Override
    public void accept(Object code, Object message) {
        // Both casts throw ClassCastException unless code is an Integer and message a String; null
        // values pass through unchanged.
        target.showError((java.lang.Integer) code, (java.lang.String) message);
    }
}
