/*
 * Exercises the vote app against the stub server: creating votes with options, pictures and
 * attendees, voting as two users in turn, seeing who voted, deleting as creator or as attendee, a
 * failed picture upload, option hints, and the back key. Each test starts with a fresh server and
 * a sign-out, and signs out again before the server stops. Screens open through openVotes. A
 * finished screen's result is handed to the list with Screens.deliverResult, and the person
 * picker's answer is faked by pickPeople. signOut switches users within a test. row, result, vote
 * and collect find views by shown text or by id.
 */
package com.belrebex.qoffice.biz.vote;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrebex.component.util.Md5Utils;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.PictureHelper;
import com.belrebex.core.util.DataListener;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.belrebex.uban.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Votes from the work tab's app: a vote created with options and attendees opens in its detail;
 * two users vote on it and the detail shows the count of each option.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    /**
     * Started and stopped around each test.
     */
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
        // Signing out first means no session from an earlier test carries into this one.
        Screens.signOut();
    }

    @After
    public void stop() {
        Screens.signOut();
        server.stop();
    }

    /** From the vote list: a vote on lunch with two options, the creator and Wang Fang attending. */
    static Activity createVote(Activity list) throws InterruptedException {
        // Creates the vote and returns its detail screen, which the list opens once it gets the
        // create screen's result.
        list.findViewById(R.id.action_add).performClick();
        Activity create = TestHost.follow(list, 3000);
        ((EditText) create.findViewById(R.id.editText_for_vote_title)).setText("Team lunch");
        List<EditText> options = new ArrayList<>();
        // The form starts with at least two option rows, collected in depth-first order.
        collect(create.findViewById(R.id.voteOptionView), R.id.option_name, options);
        options.get(0).setText("Noodles");
        options.get(1).setText("Dumplings");
        create.findViewById(R.id.vote_jump_to_chose_mamber).performClick();
        // The creator is among the people picked, so the creator can vote too.
        pickPeople(create, user(100001, "Chen Li"), user(100002, "Wang Fang"));
        // btnRight submits the vote.
        create.findViewById(R.id.btnRight).performClick();
        TestHost.idle(1500);
        Screens.deliverResult(list, create);
        // The new vote's detail opens.
        return TestHost.follow(list, 3000);
    }

    @Test
    public void twoUsersVoteAndTheDetailShowsTheCountPerOption() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity list = openVotes(main);
        Activity detail = createVote(list);

        // Its creator is among the attendees and votes.
        vote(detail, "Noodles");
        // One vote out of one cast gives 100%.
        assertEquals("1 votes · 100%", result(detail, "Noodles"));

        signOut();
        main = TestHost.login("13800000002", "wang1234");
        list = openVotes(main);
        // The second user's list may take up to 5000 ms to show the new vote.
        Screens.waitForText(list, "Team lunch", 5000);
        Screens.tapText(list, "Team lunch");
        detail = TestHost.follow(list, 3000);
        vote(detail, "Dumplings");
        // With two votes cast, one per option, each option shows 50%.
        assertEquals("1 votes · 50%", result(detail, "Noodles"));
        assertEquals("1 votes · 50%", result(detail, "Dumplings"));
    }

    @Test
    public void creatorSeesWhoChoseAnOptionAndWhoHasNotVotedThenDeletesTheVote() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity list = openVotes(main);
        Activity detail = createVote(list);
        vote(detail, "Noodles");

        ((TextView) row(detail, "Noodles").findViewById(R.id.option_result)).performClick();
        Activity chosen = TestHost.follow(detail, 3000);
        Screens.waitForText(chosen, "Chen Li", 3000);
        chosen.finish();

        // The list is scrolled to its last row so its footer is laid out before its text is
        // tapped.
        ListView options = (ListView) detail.findViewById(R.id.vote_lsit);
        options.setSelection(options.getCount() - 1);
        TestHost.idle(300);
        // The footer counts the attendees besides the creator.
        Screens.tapText(detail, "1 people");
        Activity attendees = TestHost.follow(detail, 3000);
        // The creator's pages: those who haven't voted yet, then those who have.
        Screens.waitForText(attendees, "Wang Fang", 3000);
        // Page 0 of the pager holds those who haven't voted and page 1 those who have, so each
        // name is checked on both pages.
        ViewGroup pages = (ViewGroup) attendees.findViewById(R.id.view_pager);
        assertNotNull(Screens.findText(pages.getChildAt(0), "Wang Fang"));
        assertNull(Screens.findText(pages.getChildAt(0), "Chen Li"));
        assertNotNull(Screens.findText(pages.getChildAt(1), "Chen Li"));
        assertNull(Screens.findText(pages.getChildAt(1), "Wang Fang"));
        attendees.finish();

        // btnRight on the detail opens a popup menu; its vote_delete item deletes the vote.
        detail.findViewById(R.id.btnRight).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.vote_delete).performClick();
        TestHost.idle(1500);
        // The detail's result removes the row from the open list; reopening the list then checks
        // the vote is gone on the server too.
        Screens.deliverResult(list, detail);
        assertNull(Screens.findText(list.getWindow().getDecorView(), "Team lunch"));
        list.finish();
        list = openVotes(main);
        TestHost.idle(1000);
        assertNull(Screens.findText(list.getWindow().getDecorView(), "Team lunch"));
    }

    @Test
    public void attendeesDeleteTakesTheVoteOffTheirListOnly() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity detail = createVote(openVotes(main));
        detail.finish();

        signOut();
        main = TestHost.login("13800000002", "wang1234");
        Activity list = openVotes(main);
        View row = Screens.waitForText(list, "Team lunch", 5000);
        // Climbs from the matched text to the row that is a direct child of the ListView.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView votes = (ListView) row.getParent();
        int position = votes.getPositionForView(row);
        // The long-click listener is called directly with the row's position and id, as a long
        // press on that row would.
        votes.getOnItemLongClickListener().onItemLongClick(votes, row, position, votes.getItemIdAtPosition(position));
        // The test takes item 0 of the dialog as the delete action.
        Screens.pickDialogItem(0);
        TestHost.idle(1500);
        assertNull(Screens.findText(list.getWindow().getDecorView(), "Team lunch"));
        list.finish();
        list = openVotes(main);
        TestHost.idle(1000);
        assertNull(Screens.findText(list.getWindow().getDecorView(), "Team lunch"));

        // The creator still sees the vote after the attendee's delete, so the delete applies to
        // the attendee's list only.
        signOut();
        main = TestHost.login("13800000001", "chen1234");
        Screens.waitForText(openVotes(main), "Team lunch", 5000);
    }

    @Test
    public void optionPictureIsUploadedAndShownInTheDetail() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity list = openVotes(main);
        Activity create = logoVoteWithABluePicture(list);
        create.findViewById(R.id.btnRight).performClick();
        // The 2500 ms idle covers the picture upload and the vote's creation.
        TestHost.idle(2500);
        Screens.deliverResult(list, create);
        Activity detail = TestHost.follow(list, 3000);

        // The picture went to the file server under its MD5, and the detail shows it from there.
        View blue = row(detail, "Blue");
        assertEquals(View.VISIBLE, blue.findViewById(R.id.option_image_view).getVisibility());
        ListView rows = (ListView) detail.findViewById(R.id.vote_lsit);
        // The list is scrolled to its end so the Green row is laid out before it is read.
        rows.setSelection(rows.getCount() - 1);
        TestHost.idle(300);
        assertEquals(View.GONE, row(detail, "Green").findViewById(R.id.option_image_view).getVisibility());
        // The screen sends the picture as the app prepares it (its cached copy).
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blue.png");
        // buildPicture, run on the same source file, gives the cached copy that was sent; its MD5
        // is the key server.files() stores it under.
        File sent = new File(PictureHelper.buildPicture(create, picture.getAbsolutePath()).getPath());
        assertArrayEquals(Files.readAllBytes(sent.toPath()), server.files().get(Md5Utils.getFileMd5(sent.getAbsolutePath())));
    }

    @Test
    public void aFailedPictureUploadLeavesTheVoteOpenToSendAgain() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity list = openVotes(main);
        Activity create = logoVoteWithABluePicture(list);
        // The picture host can't be reached.
        UrlConfig.qiniuUploadHost = "127.0.0.1:1";
        create.findViewById(R.id.btnRight).performClick();
        TestHost.idle(2500);

        // The failed upload shows the upload-error toast, and the create screen stays open with
        // btnRight enabled.
        assertEquals(create.getString(com.belrebex.uban.R.string.vote_img_upload_error), ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        assertTrue(create.findViewById(R.id.btnRight).isEnabled());
    }

    @Test
    public void optionHintsFollowTheRowsAfterTheFirstIsDeleted() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity list = openVotes(main);
        list.findViewById(R.id.action_add).performClick();
        Activity create = TestHost.follow(list, 3000);
        View optionView = create.findViewById(R.id.voteOptionView);
        // Adding makes three option rows; deleting the first leaves two, whose hints are numbered
        // 1 and 2 again.
        optionView.findViewById(R.id.vote_option_add).performClick();
        List<View> deletes = new ArrayList<>();
        collect(optionView, R.id.option_delete, deletes);
        deletes.get(0).performClick();
        TestHost.idle(100);
        List<EditText> options = new ArrayList<>();
        collect(optionView, R.id.option_name, options);
        assertEquals(2, options.size());
        assertEquals("Option 1", String.valueOf(options.get(0).getHint()));
        assertEquals("Option 2", String.valueOf(options.get(1).getHint()));
    }

    @Test
    public void backKeyOnAnUnsavedVoteAsksBeforeLeaving() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity list = openVotes(main);
        list.findViewById(R.id.action_add).performClick();
        Activity create = TestHost.follow(list, 3000);
        ((EditText) create.findViewById(R.id.editText_for_vote_title)).setText("Team lunch");
        // Both down and up are dispatched, as a real press of the back key would send them.
        create.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        create.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        TestHost.idle(300);
        // The vote has an unsaved title, so the back key shows a dialog instead of closing the
        // screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(create.isFinishing());
    }

    /** From the vote list: a vote on a new logo, its option Blue with a blue picture, Wang Fang attending. */
    private static Activity logoVoteWithABluePicture(Activity list) throws Exception {
        list.findViewById(R.id.action_add).performClick();
        Activity create = TestHost.follow(list, 3000);
        ((EditText) create.findViewById(R.id.editText_for_vote_title)).setText("New logo");
        List<EditText> options = new ArrayList<>();
        collect(create.findViewById(R.id.voteOptionView), R.id.option_name, options);
        options.get(0).setText("Blue");
        options.get(1).setText("Green");
        List<View> pictureButtons = new ArrayList<>();
        // The picture button of the first option row starts the gallery screen.
        collect(create.findViewById(R.id.voteOptionView), R.id.option_image, pictureButtons);
        pictureButtons.get(0).performClick();
        Intent gallery = Screens.nextStarted(create, 3000);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blue.png");
        // A 40×30 blue bitmap is saved as a PNG in the cache directory and returned as the
        // gallery's pick under bitmapUrls.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(create).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putExtra("bitmapUrls", new String[]{picture.getAbsolutePath()}));
        TestHost.idle(300);
        create.findViewById(R.id.vote_jump_to_chose_mamber).performClick();
        pickPeople(create, user(100002, "Wang Fang"));
        return create;
    }

    /**
     * Opens the vote list through CoreHelper and returns the screen it starts, waiting up to 3000
     * ms for it.
     */
    static Activity openVotes(Activity main) throws InterruptedException {
        CoreHelper.openAppWithArgs(main, "6", "", "", 0);
        return TestHost.follow(main, 3000);
    }

    /**
     * Only uid and name are set.
     */
    static UserVo user(long uid, String name) {
        UserVo user = new UserVo();
        user.uid = uid;
        user.name = name;
        return user;
    }

    /** The contacts part's person picker, started by the screen, answers with these people. */
    static void pickPeople(Activity screen, UserVo... people) throws InterruptedException {
        // Answers the last screen started by screen with RESULT_OK and the people under userList,
        // then idles 300 ms so the answer is applied.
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
        // A one-element array lets the listener record completion from inside the anonymous class.
        final boolean[] done = new boolean[1];
        AccountManager.getInstance().logout(new DataListener<Void>() {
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
        // If onException runs instead, done stays false, so this check fails even when the
        // AssertionError was thrown on another thread.
        assertEquals(true, done[0]);
    }

    /** Checks the option in the detail and taps Vote; the detail reloads. */
    static void vote(Activity detail, String option) throws InterruptedException {
        // The CheckBox click ticks the option; the 2000 ms idle covers the submit and the detail's
        // reload.
        View row = row(detail, option);
        ((CheckBox) row.findViewById(R.id.option_check)).performClick();
        detail.findViewById(R.id.vote_submit).performClick();
        TestHost.idle(2000);
    }

    static String result(Activity detail, String option) throws InterruptedException {
        // Reads the result text of the row holding option, such as "1 votes · 50%".
        return ((TextView) row(detail, option).findViewById(R.id.option_result)).getText().toString();
    }

    /**
     * Waits up to 5000 ms for the option's text, then climbs to the first ancestor holding an
     * option_result view, which is the option's row; the first view found showing that text
     * decides the row.
     */
    private static View row(Activity detail, String option) throws InterruptedException {
        View view = Screens.waitForText(detail, option, 5000);
        while (view.findViewById(R.id.option_result) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Pre-order depth-first walk that adds root and every descendant with the id to out, in layout
     * order. The cast is unchecked, so a view of the wrong type fails only where the caller uses
     * it as T.
     */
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
