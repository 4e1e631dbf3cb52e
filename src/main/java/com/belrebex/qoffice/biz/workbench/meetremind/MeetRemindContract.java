/*
 * Callbacks through which the meeting presenter reports finished creates, finished edits,
 * room-booking failures and errors.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.core.BaseView;

public interface MeetRemindContract {

    interface View extends BaseView {
        void finishCreate(long id);

        void finishEdit();

        void onBookError(int code, String msg);

        @Override
        void showError(String msg);
    }
}
