package com.belrebex.qoffice.biz.task.taskdetail;

import com.belrebex.core.MvpView;
import com.belrebex.core.WorkbenchPresenter;

/**
 * The task detail screen as the task component sees it: the view its presenter drives, handed to
 * the component as its host (WorkbenchPresenter) and to TaskDetailPresenter as an MvpView.
 */
public interface TaskInfoContract {

    interface InfoView extends TaskDetailContract.DetailView, MvpView, WorkbenchPresenter {
    }
}
