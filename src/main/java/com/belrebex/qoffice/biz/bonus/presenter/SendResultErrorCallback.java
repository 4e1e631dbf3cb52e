/*
 * Adapts ErrorHandler's two-argument result callback to a SendResultSubscriber, passing the error
 * code and message to its handleError method; instances come only from the static create factory.
 */
package com.belrebex.qoffice.biz.bonus.presenter;

import com.belrebex.core.util.ErrorHandler;

final class SendResultErrorCallback implements ErrorHandler.ResultCallback {
    private final SendBonusPresenter.SendResultSubscriber target;

    private SendResultErrorCallback(SendBonusPresenter.SendResultSubscriber target) {
        this.target = target;
    }

    public static ErrorHandler.ResultCallback create(SendBonusPresenter.SendResultSubscriber target) {
        return new SendResultErrorCallback(target);
    }

    @Override
    public void accept(Object code, Object message) {
        // Both casts throw ClassCastException unless code is an Integer and message a String; null
        // values pass through unchanged.
        target.handleError((java.lang.Integer) code, (java.lang.String) message);
    }
}
