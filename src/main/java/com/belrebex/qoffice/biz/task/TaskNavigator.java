/*
 * Starts the task screens through one lazily created shared instance. Each method builds the
 * target's Intent with that screen's getCallingIntent, adds extras where needed and starts it,
 * mostly for a result. The request code is either fixed or given by the caller, and the caller's
 * onActivityResult must match it. A null context, activity or fragment makes every method return
 * without doing anything.
 */
package com.belrebex.qoffice.biz.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belrebex.qoffice.biz.task.addtask.AddTaskActivity;
import com.belrebex.qoffice.biz.task.model.TaskUserVO;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.reminder.ReminderTimeActivity;
import com.belrebex.qoffice.biz.task.reminder.ReminderTimeForWeekActivity;
import com.belrebex.qoffice.biz.task.taskdetail.CommentActivity;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailActivity;
import com.belrebex.qoffice.biz.task.tasklist.TaskListActivity;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 任务导航类,用于活动跳转等工作
 */
public class TaskNavigator {


    /**
     * Created on the first getInstance call and kept in this static field from then on; it holds
     * no state.
     */
    private static TaskNavigator instance;

    public static TaskNavigator getInstance() {
        if (instance == null) {
            instance = new TaskNavigator();
        }
        return instance;
    }

    private TaskNavigator() {

    }


    public void startAddTaskForResult(Activity context, Long circleId) {

        if (context != null) {
            // Results come back under request code 1003.
            context.startActivityForResult(AddTaskActivity.getCallingIntent(context, circleId), 1003);
        }
    }

    public void startAddTask(Context context) {
        if (context != null) {
            // Passes no circleId and starts without requesting a result.
            Intent intent = AddTaskActivity.getCallingIntent(context, null);
            // Receivers look up this extra by the key fromPage, and its value here is "index".
            intent.putExtra("fromPage", "index");
            context.startActivity(intent);
        }
    }

    public void startAddTaskWithRequestCode(Activity activity, Long circleId, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(AddTaskActivity.getCallingIntent(activity, circleId), requestCode);
        }
    }

    public void startTaskList(Context context) {
        if (context != null) {
            context.startActivity(TaskListActivity.getCallingIntent(context));
        }
    }

    public void startTaskDetail(Context context, long taskId, long tempId, int requestCode) {

        if (context != null) {
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException here.
            Intent intent = TaskDetailActivity.getCallingIntent(context, taskId, tempId);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    public void startTaskDetailFromFragment(Fragment fragment, TaskVO taskVO) {
        if (fragment != null) {
            // Started from the fragment, so the result returns to the fragment's onActivityResult
            // under request code 1002.
            fragment.startActivityForResult(TaskDetailActivity.getCallingIntent(fragment.getActivity(), taskVO), 1002);
        }
    }

    public void startReminderTime(Activity activity, int type, String whichTime, String deadline) {

        if (activity != null) {
            Intent intent = ReminderTimeActivity.getCallingIntent(activity);
            // Extra keys are case-sensitive, so a receiver must use "Deadline" with a capital D,
            // alongside "type" and "remindTime". The result arrives under code 2002.
            intent.putExtra("type", type);
            intent.putExtra("Deadline", deadline);
            intent.putExtra("remindTime", whichTime);
            activity.startActivityForResult(intent, 2002);
        }

    }


    public void startReminderTimeForWeek(Activity activity, TreeMap<Integer, String> whichDay, String whichTime) {

        if (activity != null) {
            Intent intent = ReminderTimeForWeekActivity.getCallingIntent(activity);
            Bundle bundle = new Bundle();
            // TreeMap is Serializable, so the whole day map travels in the Bundle under
            // "whichDay". The time is sent separately under "time", and the result arrives under
            // code 2001.
            bundle.putSerializable("whichDay", whichDay);
            intent.putExtras(bundle);
            intent.putExtra("time",whichTime);
            activity.startActivityForResult(intent, 2001);
        }
    }


    public void startComment(Activity activity, long taskId, long commentId, ArrayList<TaskUserVO> caredToUsers, int requestCode) {

        if (activity != null) {
            // Unlike startCommentWithUser, this passes a commentId rather than a user; the caller
            // picks the request code.
            activity.startActivityForResult(CommentActivity.getCallingIntent(activity, taskId, commentId, caredToUsers), requestCode);
        }

    }

    public void startCommentWithUser(Activity activity, long taskId, long userId, TaskUserVO taskUserVO, ArrayList<TaskUserVO> caredToUsers, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(CommentActivity.getCallingIntent(activity, taskId, userId, taskUserVO, caredToUsers), requestCode);
        }
    }

}
