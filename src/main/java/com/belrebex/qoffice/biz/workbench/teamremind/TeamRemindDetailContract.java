/*
 * Declares the callbacks the remind-detail observers use to report results. There is one success
 * call per operation and one for the loaded detail, and showError is overridden from BaseView.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.BaseView;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

public interface TeamRemindDetailContract {

    interface TeamRemindDetailView extends BaseView {

        void onCloseRemindSuccess();

        void onOpenRemindSuccess();

        void onGetDetailSuccess(TeamRemindVo teamRemindVo);

        void onDeleteSuccess();

        void onCancelSuccess();

        @Override
        void showError(String text);
    }
}
