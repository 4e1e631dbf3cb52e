package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.core.BaseView;

public class CommentAddContract {

    interface CommentAddView extends BaseView {

        /**
         * TaskDetailActivity implements TaskInfoContract.InfoView, not this CommentAddView
         * interface.
         */
        void showToast(int resId);

        void addComplete();

    }
}
