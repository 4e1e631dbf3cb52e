package com.belrebex.qoffice.biz.workbench.teamremind;

import com.belrebex.core.BaseView;

public interface TeamRemindContract {
    /**
     * View adds completion callbacks for create, which receives the new remind id, and for edit.
     */
    interface View extends BaseView {
        void finishCreate(long remindId);
        void finishEdit();
        @Override
        void showError(String error);
    }
}
