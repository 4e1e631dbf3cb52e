/*
 * View callbacks that MeetSignPresenter's subscribers call after a sign refresh, after a sign
 * close, or after a failed request.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.BaseView;

public interface MeetSignContract {
    public interface View extends BaseView {

        void onGetSignedUsers();

        void onCloseSignModel();

        @Override
        void showError(String errorMessage);
    }
}
