/*
 * Holds the disk helpers that the other disk tests share, plus a test of folder rename and delete.
 * Each helper drives the disk screen by taps, hands the results of started screens back by hand,
 * then waits for the list to show the change. rowMenu is the common way into an entry's actions:
 * it finds the row by its text and opens its menu. The test creates two folders and tries a rename
 * onto the other folder's name. It then renames and deletes, and reopens the disk to see what the
 * server kept.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.belrebex.core.util.CoreHelper;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud disk's own folders: a rename to a name that the folder beside it has is refused and
 * the screen stays for another name; a rename and a delete reach the server, so the list opened
 * again shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskManageTest {

    private StubServer server;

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

    /**
     * Opens the disk through the app launcher with the arguments shown, and returns the screen
     * that call started.
     */
    static Activity openDisk(Activity main) throws InterruptedException {
        CoreHelper.openAppWithArgs(main, "1", "", "", 0);
        return TestHost.follow(main, 3000);
    }

    /**
     * Types the name on the new-folder screen and confirms. It then hands that screen's result
     * back and waits up to 3 seconds for the name to appear in the list.
     */
    static void createFolder(Activity disk, String name) throws InterruptedException {
        disk.findViewById(com.belrebex.base.R.id.action_newdir).performClick();
        Activity create = TestHost.follow(disk, 3000);
        ((EditText) create.findViewById(R.id.folder_name)).setText(name);
        create.findViewById(R.id.btn_confirm).performClick();
        TestHost.idle(1500);
        Screens.deliverResult(disk, create);
        Screens.waitForText(disk, name, 3000);
    }

    /** Uploads a new local file of that name and content into the folder shown. */
    static void upload(Activity disk, String name, byte[] content) throws Exception {
        // The file is written at the root of external storage, replacing any file of that name, so
        // the file selector can list it.
        Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), content);
        disk.findViewById(com.belrebex.base.R.id.action_upload).performClick();
        // Item 2 of the upload dialog leads to the file selector.
        Screens.pickDialogItem(2);
        Activity select = TestHost.follow(disk, 3000);
        Screens.tapText(select, name);
        select.findViewById(R.id.btn_confirm).performClick();
        Screens.deliverResult(disk, select);
        TestHost.idle(3000);
    }

    /** Opens the row menu of the entry named name and taps its item (once the entry offers it). */
    static void rowMenu(Activity disk, String name, int item) throws InterruptedException {
        // Entries and their menu items may show up late, so the search retries for about 10
        // seconds.
        long end = System.currentTimeMillis() + 10000;
        View row;
        while (true) {
            row = Screens.waitForText(disk, name, 3000);
            // Climbs from the matched text to the first ancestor that holds the row's menu.
            while (row.findViewById(R.id.item_menu) == null) {
                row = (View) row.getParent();
            }
            // A hidden menu is opened with the row's more button and the row is looked up again;
            // this branch does not check the deadline.
            if (row.findViewById(R.id.item_menu).getVisibility() != View.VISIBLE) {
                row.findViewById(R.id.iv_more).performClick();
                TestHost.idle(100);
                continue;
            }
            // Once the deadline has passed, the loop ends even if the item never appeared.
            if (row.findViewById(item) != null || System.currentTimeMillis() > end) {
                break;
            }
            TestHost.idle(200);
        }
        row.findViewById(item).performClick();
        TestHost.idle(100);
    }

    /** Shares the entry named name with Wang Fang, picked in the people picker that the share opens. */
    static void shareWithWang(Activity disk, String name) throws InterruptedException {
        rowMenu(disk, name, com.belrebex.base.R.id.disk_item_menu_share);
        // Item 0 of the share dialog opens the people picker.
        Screens.pickDialogItem(0);
        Intent people = Screens.nextStarted(disk, 3000);
        // Only uid and name are set, and 100002 is the uid the bonus send test's peer reads its
        // unread messages from.
        UserVo wang = new UserVo();
        wang.uid = 100002;
        wang.name = "Wang Fang";
        ArrayList<UserVo> chosen = new ArrayList<>();
        chosen.add(wang);
        // The result uses the same userList key that the bonus send screen's picker result uses.
        shadowOf(disk).receiveResult(people, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("userList", chosen));
        TestHost.idle(1500);
    }

    @Test
    public void renameToATakenNameIsRefusedAndRenameAndDeleteReachTheServer() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity disk = openDisk(main);
        createFolder(disk, "Drafts");
        createFolder(disk, "Archive");

        rowMenu(disk, "Drafts", com.belrebex.base.R.id.disk_item_menu_rename);
        Activity rename = TestHost.follow(disk, 3000);
        EditText name = (EditText) rename.findViewById(R.id.folder_name);
        name.setText("Archive");
        rename.findViewById(R.id.btn_confirm).performClick();
        TestHost.idle(1500);
        // A refused rename keeps the rename screen open and shows the server error toast, so a
        // second name can be tried on the same screen.
        assertFalse(rename.isFinishing());
        assertEquals(rename.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        name.setText("Old drafts");
        rename.findViewById(R.id.btn_confirm).performClick();
        TestHost.idle(1500);
        Screens.deliverResult(disk, rename);
        Screens.waitForText(disk, "Old drafts", 3000);

        rowMenu(disk, "Archive", com.belrebex.base.R.id.disk_item_menu_delete);
        // The delete is confirmed in the dialog that the menu item opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        TestHost.idle(1500);
        assertNull(Screens.findText(disk.getWindow().getDecorView(), "Archive"));

        disk.finish();
        // Reopening loads the list again, so the checks that follow reflect what the server kept.
        disk = openDisk(main);
        // Waiting for the renamed folder ensures the list has loaded; otherwise the absence checks
        // below would also pass on an empty screen.
        Screens.waitForText(disk, "Old drafts", 3000);
        assertNull(Screens.findText(disk.getWindow().getDecorView(), "Drafts"));
        assertNull(Screens.findText(disk.getWindow().getDecorView(), "Archive"));
    }
}
