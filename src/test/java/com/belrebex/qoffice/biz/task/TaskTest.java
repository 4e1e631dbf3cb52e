/*
 * Exercises the tasks app against the test server. createTask logs in as the creator, opens the
 * app by its code, fills the add screen and hands the new task back to the list. The tests then
 * open the task's detail to check its members, deadline, comments with mentions, progress, comment
 * paging and the list's empty state. Results between screens are passed by hand: pickPeople
 * answers the member picker through receiveResult, and finished screens reach their caller through
 * Screens.deliverResult. TaskDeleteTest and TaskMemberTest reuse createTask, and TaskMemberTest
 * reads the same userList result key.
 */
package com.belrebex.qoffice.biz.task;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.component.aace.model.MutableLong;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.widget.task.SectionSeekBar;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
import com.belrebex.protocol.task.TaskClient;
import com.belrebex.protocol.task.TaskComment;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.biz.task.taskdetail.TaskDetailActivity;
import com.belrebex.qoffice.biz.task.tasklist.adapter.TaskListAdapter;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

/**
 * Tasks from the work tab's app: a task added with members and a deadline shows in its creator's
 * list, and its detail shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    private StubServer server;

    /**
     * Each test gets its own server and starts signed out, so createTask's login starts afresh.
     */
    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
        Screens.signOut();
    }

    @After
    public void stop() {
        Screens.signOut();
        server.stop();
    }

    /** From the work tab's tasks app: a new task with two members and today's end as deadline. */
    static Activity createTask(String content) throws InterruptedException {
        Activity main = TestHost.login("13800000001", "chen1234");
        CoreHelper.openAppWithArgs(main, "50551813", "", "", 0);
        Activity list = TestHost.follow(main, 3000);
        list.findViewById(R.id.action_add).performClick();
        Activity add = TestHost.follow(list, 3000);
        ((EditText) add.findViewById(R.id.edit_task)).setText(content);
        add.findViewById(R.id.rl_attender).performClick();
        // The members are given as UserVo with their uids; the picker screen itself is never
        // driven, only answered.
        pickPeople(add, user(100002, "Wang Fang"), user(100003, "Zhao Min"));
        // The deadline picker is confirmed untouched; the first test expects that value to show as
        // today at 23:59.
        add.findViewById(R.id.rl_deadline).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.confirm_tv).performClick();
        TestHost.idle(100);
        // icon_finish saves the task; the 1500 ms idle lets the server call return before the add
        // screen's result goes to the list.
        add.findViewById(R.id.icon_finish).performClick();
        TestHost.idle(1500);
        Screens.deliverResult(list, add);
        return list;
    }

    @Test
    public void taskCreatedWithMembersAndDeadlineShowsInTheCreatorsList() throws Exception {
        Activity list = createTask("Prepare the Q3 report");

        // The list is the creator's first one ("I am responsible": the creator is in charge).
        String deadline = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + " 23:59";
        // The row shows the creator's name, two spaces, then today's date as yyyy-MM-dd, a space
        // and 23:59; Locale.US keeps the digits ASCII.
        Screens.waitForText(list, "Chen Li  " + deadline, 5000);
        Screens.tapText(list, "Prepare the Q3 report");
        Activity detail = TestHost.follow(list, 3000);
        Screens.waitForText(detail, "Prepare the Q3 report", 5000);
        Screens.waitForText(detail, deadline, 5000);
        // Two members fill sdv_member_3 and sdv_member_2; sdv_member_1 stays INVISIBLE, so it
        // keeps its space in the layout.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sdv_member_3).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sdv_member_2).getVisibility());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.sdv_member_1).getVisibility());
    }

    @Test
    public void commentWithMentionShowsInTheTaskDetail() throws Exception {
        Activity list = createTask("Book the venue");
        Screens.tapText(list, "Book the venue");
        Activity detail = TestHost.follow(list, 3000);
        Screens.waitForText(detail, "Book the venue", 5000);
        detail.findViewById(R.id.btn_comment).performClick();
        Activity comment = TestHost.follow(detail, 3000);
        EditText text = (EditText) comment.findViewById(R.id.contentEdit);
        text.setText("Please confirm by Friday ");
        // Typing @ opens the mention picker, which the next line follows.
        text.append("@");
        Activity mention = TestHost.follow(comment, 3000);
        Screens.tapText(mention, "Wang Fang");
        mention.findViewById(R.id.complete).performClick();
        // Delivering the picker's result inserts "@Wang Fang " with a trailing space at the end of
        // the text.
        Screens.deliverResult(comment, mention);
        assertEquals("Please confirm by Friday @Wang Fang ", text.getText().toString());
        comment.findViewById(R.id.btn_complete).performClick();
        TestHost.idle(1500);
        Screens.deliverResult(detail, comment);
        // The comments are under the task's header: scrolled down to the last.
        ListView comments = (ListView) detail.findViewById(R.id.list_task_detail);
        comments.setSelection(comments.getCount() - 1);
        TestHost.idle(300);
        Screens.waitForText(detail, "Please confirm by Friday @Wang Fang ", 5000);
    }

    @Test
    public void progressConfirmedUnchangedKeepsItsValue() throws Exception {
        Activity list = createTask("Survey the clients");
        Activity detail = openTask(list, "Survey the clients");
        detail.findViewById(R.id.ll_progress).performClick();
        SectionSeekBar bar = (SectionSeekBar) detail.findViewById(R.id.ssb_progress);
        // onStopTrackingTouch is called by hand, as lifting a finger from the bar would, so the
        // bar takes the value of 40 before it is confirmed.
        bar.setProgress(40);
        bar.onStopTrackingTouch(bar);
        detail.findViewById(R.id.btn_set_progress).performClick();
        TestHost.idle(1500);
        // Finishing the detail makes the next openTask start a new detail from the list.
        detail.finish();

        // Opened again, the panel starts at 40% and is confirmed as it is.
        Activity again = openTask(list, "Survey the clients");
        again.findViewById(R.id.ll_progress).performClick();
        // Confirmed without moving the bar: the panel must send the 40 it opened with, as the
        // final check of "40%" requires.
        again.findViewById(R.id.btn_set_progress).performClick();
        TestHost.idle(1500);
        again.finish();

        Activity last = openTask(list, "Survey the clients");
        // txt_progress is looked up inside ll_progress to get that row's own text view.
        TextView progress = (TextView) last.findViewById(R.id.ll_progress).findViewById(R.id.txt_progress);
        assertEquals("40%", progress.getText().toString());
    }

    @Test
    public void mentionDeletedAfterEditingTheTextBeforeItGoesWhole() throws Exception {
        Activity list = createTask("Check the invoices");
        Activity detail = openTask(list, "Check the invoices");
        detail.findViewById(R.id.btn_comment).performClick();
        Activity comment = TestHost.follow(detail, 3000);
        EditText text = (EditText) comment.findViewById(R.id.contentEdit);
        text.setText("Please confirm ");
        text.append("@");
        Activity mention = TestHost.follow(comment, 3000);
        Screens.tapText(mention, "Wang Fang");
        mention.findViewById(R.id.complete).performClick();
        Screens.deliverResult(comment, mention);
        assertEquals("Please confirm @Wang Fang ", text.getText().toString());
        // The user adds a greeting at the start, then deletes the mention's trailing space.
        text.getText().insert(0, "Hi, ");
        // Deleting the last character, the space after the mention, must remove the whole "@Wang
        // Fang " even though the four-character greeting "Hi, " moved it, leaving "Hi, Please
        // confirm ".
        text.getText().delete(text.length() - 1, text.length());
        assertEquals("Hi, Please confirm ", text.getText().toString());
    }

    @Test
    public void loadMoreRefusedCanBeTappedAgain() throws Exception {
        Activity list = createTask("Collect the receipts");
        Activity detail = openTask(list, "Collect the receipts");
        // The TaskVO the detail was opened with supplies the task id and first id for the direct
        // TaskClient calls below.
        TaskVO task = (TaskVO) detail.getIntent().getSerializableExtra(TaskDetailActivity.INTENT_EXTRA_PARAM_TASK_VO);
        detail.finish();
        // One comment more than a page, so the detail offers to load more.
        for (int i = 0; i < 21; i++) {
            TaskComment comment = new TaskComment();
            comment.setTaskId(task.getTaskId());
            comment.setContent("Receipt " + i);
            // 0 is the success result required for each of the 21 comments; with a page of 20, one
            // is left for the next page.
            assertEquals(0, TaskClient.get().addComment(comment, task.getFirstId(), new MutableLong()));
        }
        detail = openTask(list, "Collect the receipts");
        ListView comments = (ListView) detail.findViewById(R.id.list_task_detail);
        comments.setSelection(comments.getCount() - 1);
        TestHost.idle(300);
        // The load-more row is found by its label once the list has been scrolled to its end.
        TextView more = Screens.waitForText(detail, detail.getString(com.belrebex.base.R.string.mail_load_more), 5000);
        // The task is deleted meanwhile, so the server refuses the next page.
        assertEquals(0, TaskClient.get().deleteTask(task.getTaskId(), task.getFirstId()));
        more.performClick();
        TestHost.idle(1500);
        // After the refused page the load-more label is still visible and its progress bar, found
        // through the label's parent, is gone, so the user can tap again.
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.GONE, ((View) more.getParent()).findViewById(com.belrebex.base.R.id.progressBar).getVisibility());
    }

    @Test
    public void tasksEmptiedWithAnimationLeaveNoRowAndShowTheEmptyView() throws Exception {
        Activity list = createTask("Water the plants");
        View view = Screens.waitForText(list, "Water the plants", 5000);
        // Climbs from the row's text to the RecyclerView holding it; the empty view is a sibling
        // found through the RecyclerView's parent.
        while (!(view instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        View emptyView = ((View) view.getParent()).findViewById(com.belrebex.base.R.id.emptyview);
        ((TaskListAdapter) ((RecyclerView) view).getAdapter()).setTasks(true, new ArrayList<TaskVO>());
        TestHost.idle(1500);
        assertNull(Screens.findText(list.getWindow().getDecorView(), "Water the plants"));
        assertEquals(View.VISIBLE, emptyView.getVisibility());
    }

    /**
     * Idles 500 ms before tapping the row, then returns the detail once its content text shows,
     * waiting up to 5 s.
     */
    private static Activity openTask(Activity list, String content) throws InterruptedException {
        TestHost.idle(500);
        Screens.tapText(list, content);
        Activity detail = TestHost.follow(list, 3000);
        Screens.waitForText(detail, content, 5000);
        return detail;
    }

    /**
     * Only uid and name are set, which is all that pickPeople's callers fill in.
     */
    static UserVo user(long uid, String name) {
        UserVo user = new UserVo();
        user.uid = uid;
        user.name = name;
        return user;
    }

    /**
     * Answers the next screen started from screen, within 3 s, with RESULT_OK and the people in
     * the userList extra, in the order given.
     */
    static void pickPeople(Activity screen, UserVo... people) throws InterruptedException {
        android.content.Intent picker = Screens.nextStarted(screen, 3000);
        android.content.Intent data = new android.content.Intent();
        java.util.ArrayList<UserVo> chosen = new java.util.ArrayList<>(java.util.Arrays.asList(people));
        data.putParcelableArrayListExtra("userList", chosen);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, data);
        TestHost.idle(300);
    }
}
