/*
 * Loads cached server info through ServerInfoObservables and hands the result, or an error
 * message, to the attached view.
 */
package com.belrebex.qoffice.biz.enterpriseserve.presenter;

import com.belrebex.core.BasePresenter;
import com.belrebex.core.util.ErrorHandler;
import com.belrebex.qoffice.biz.enterpriseserve.data.ServerInfoObservables;
import com.belrebex.qoffice.biz.enterpriseserve.model.EntServerInfoVO;

public class EntServerInfoPresenter extends BasePresenter<EntServerInfoView> {

    private ServerInfoObservables model;

    public EntServerInfoPresenter(EntServerInfoView entServerInfoView) {
        attachView(entServerInfoView);
        model = new ServerInfoObservables();
    }

    public void loadServerInfo() {
        // subscribe comes from BasePresenter; on success the whole vo goes to the view unchanged.
        subscribe(model.loadCachedServerInfo(), new Callback<EntServerInfoVO>() {
            @Override
            public void onSuccess(EntServerInfoVO vo) {
                getView().showServerInfo(vo);
            }

            @Override
            public void onError(Throwable e) {
                // ErrorHandler reports a code and a message through the callback; only the message
                // reaches the view, and the code is dropped.
                ErrorHandler.handleError(e, this::showErrorMessage);

            }

            private void showErrorMessage(Integer code, String message) {
                getView().showError(message);
            }
        });
    }

}
