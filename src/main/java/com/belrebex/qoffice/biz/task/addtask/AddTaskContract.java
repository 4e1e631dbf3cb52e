/*
 * Declares the callbacks the add-task presenter drives on its screen: setting the charger,
 * reporting creation success or errors, and showing a loaded parent task.
 */
package com.belrebex.qoffice.biz.task.addtask;

import com.belrebex.core.BaseView;
import com.belrebex.core.WorkbenchPresenter;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;

public interface AddTaskContract {

    interface AddTaskView extends BaseView, WorkbenchPresenter {
        void setHead(TaskUserVO executor);

        void showSuccess(TaskVO taskVo);

        void showError();

        void showTimerError();

        void showParentTask(TaskVO taskVo);
    }
}
