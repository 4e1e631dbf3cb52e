/*
 * Moves an uploaded file into a new folder, then checks both the open list and a freshly loaded
 * one. The move goes through the row's more menu, the first dialog item and the folder picker,
 * whose result is handed back by hand. The reopened disk is then checked both at its root and
 * inside the folder.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;

import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertNull;

/**
 * A file of one's disk moved (its row's "more", move, a folder, "move here") leaves the folder
 * it was in and is listed in the folder picked, also when the disk is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskMoveTest {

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

    @Test
    public void fileMovedIntoAFolderIsListedThereOnly() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity disk = DiskManageTest.openDisk(main);
        DiskManageTest.createFolder(disk, "Minutes");
        DiskManageTest.upload(disk, "meeting.txt", "Minutes of Monday\n".getBytes(StandardCharsets.UTF_8));

        DiskManageTest.rowMenu(disk, "meeting.txt", com.belrebex.base.R.id.disk_item_menu_more);
        // Item 0 of the more dialog opens the folder picker.
        Screens.pickDialogItem(0);
        Activity picker = TestHost.follow(disk, 3000);
        // Tapping the folder opens it in the picker, so confirming moves the file into that
        // folder.
        Screens.tapText(picker, "Minutes");
        TestHost.idle(1000);
        picker.findViewById(R.id.btn_confirm).performClick();
        TestHost.idle(1500);
        Screens.deliverResult(disk, picker);
        assertNull(Screens.findText(disk.getWindow().getDecorView(), "meeting.txt"));

        disk.finish();
        disk = DiskManageTest.openDisk(main);
        // Seeing the folder name shows the list has loaded, so the next absence check cannot pass
        // merely on an empty list.
        Screens.waitForText(disk, "Minutes", 3000);
        assertNull(Screens.findText(disk.getWindow().getDecorView(), "meeting.txt"));
        Screens.tapText(disk, "Minutes");
        Screens.waitForText(disk, "meeting.txt", 3000);
    }
}
