package com.belrebex.qoffice.biz.vote;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback2;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Votes from the work tab's app: a vote created with options and attendees opens in its detail;
 * two users vote on it and the detail shows the count of each option.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void twoUsersVoteAndTheDetailShowsTheCountPerOption() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity list = openVotes(main);
        list.findViewById(R.id.action_add).performClick();
        Activity create = TestHost.follow(list, 3000);
        ((EditText) create.findViewById(R.id.editText_for_vote_title)).setText("Team lunch");
        List<EditText> options = new ArrayList<>();
        collect(create.findViewById(R.id.voteOptionView), R.id.option_name, options);
        options.get(0).setText("Noodles");
        options.get(1).setText("Dumplings");
        create.findViewById(R.id.vote_jump_to_chose_mamber).performClick();
        pickPeople(create, user(100001, "Chen Li"), user(100002, "Wang Fang"));
        create.findViewById(R.id.btnRight).performClick();
        TestHost.idle(1500);
        Screens.deliverResult(list, create);

        // The new vote's detail opens; its creator is among the attendees and votes.
        Activity detail = TestHost.follow(list, 3000);
        vote(detail, "Noodles");
        assertEquals("1 votes · 100%", result(detail, "Noodles"));

        signOut();
        main = TestHost.login("13800000002", "wang1234");
        list = openVotes(main);
        Screens.waitForText(list, "Team lunch", 5000);
        Screens.tapText(list, "Team lunch");
        detail = TestHost.follow(list, 3000);
        vote(detail, "Dumplings");
        assertEquals("1 votes · 50%", result(detail, "Noodles"));
        assertEquals("1 votes · 50%", result(detail, "Dumplings"));
    }

    static Activity openVotes(Activity main) throws InterruptedException {
        CoreHelper.openAppWithArgs(main, "6", "", "", 0);
        return TestHost.follow(main, 3000);
    }

    static UserVo user(long uid, String name) {
        UserVo user = new UserVo();
        user.uid = uid;
        user.name = name;
        return user;
    }

    /** The contacts part's person picker, started by the screen, answers with these people. */
    static void pickPeople(Activity screen, UserVo... people) throws InterruptedException {
        Intent picker = Screens.nextStarted(screen, 3000);
        Intent data = new Intent();
        ArrayList<UserVo> chosen = new ArrayList<>();
        for (UserVo person : people) {
            chosen.add(person);
        }
        data.putParcelableArrayListExtra("userList", chosen);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, data);
        TestHost.idle(300);
    }

    static void signOut() throws InterruptedException {
        final boolean[] done = new boolean[1];
        AccountManager.getInstance().logout(new DataCallback2<Void>() {
            @Override
            public void onDataReceived(Void data) {
                done[0] = true;
            }

            @Override
            public void onException(int code, String message) {
                throw new AssertionError("logout: " + code + " " + message);
            }
        });
        TestHost.idle(500);
        assertEquals(true, done[0]);
    }

    /** Checks the option in the detail and taps Vote; the detail reloads. */
    static void vote(Activity detail, String option) throws InterruptedException {
        View row = row(detail, option);
        ((CheckBox) row.findViewById(R.id.option_check)).performClick();
        detail.findViewById(R.id.vote_submit).performClick();
        TestHost.idle(2000);
    }

    static String result(Activity detail, String option) throws InterruptedException {
        return ((TextView) row(detail, option).findViewById(R.id.option_result)).getText().toString();
    }

    private static View row(Activity detail, String option) throws InterruptedException {
        View view = Screens.waitForText(detail, option, 5000);
        while (view.findViewById(R.id.option_result) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static <T extends View> void collect(View root, int id, List<T> out) {
        if (root.getId() == id) {
            @SuppressWarnings("unchecked")
            T view = (T) root;
            out.add(view);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), id, out);
            }
        }
    }
}
