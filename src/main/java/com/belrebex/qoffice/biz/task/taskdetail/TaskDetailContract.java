package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.core.BaseView;

public class TaskDetailContract {

    interface TaskDetailView extends BaseView {

        /**
         * TaskDetailActivity implements TaskInfoContract.InfoView, not this TaskDetailView
         * interface.
         */
        void showToast(int resId);

        void addComplete();

    }
}
