/*
 * Saves a folder of the organisation tree, reached from the shares tab, into the user's own disk
 * and then reads one of its files. The save goes through the row menu and a folder picker, whose
 * result Screens.deliverResult hands back to the disk screen. The disk screen is then finished and
 * reopened, so the folder is found in a fresh listing. Tapping the file passes through a download
 * screen to the reader's intent, whose FILE_PATH names the file that is checked by its opening
 * words.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.office.OfficeReaderActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/**
 * The organisation's shared tree, under the shares tab: a folder of it saved ("collected") into
 * one's own disk is listed there with its files, which open with their text.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskOrgFilesTest {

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
    public void organisationFolderSavedToOwnDiskHoldsItsFiles() throws Exception {
        Activity main = TestHost.login("13800000003", "zhao1234");
        Activity disk = DiskManageTest.openDisk(main);
        disk.findViewById(R.id.tab_share).performClick();
        TestHost.idle(1500);
        Screens.tapText(disk, disk.getString(R.string.disk_org_dir));
        TestHost.idle(1000);
        DiskManageTest.rowMenu(disk, "Policies", com.belrebex.base.R.id.disk_item_menu_save);
        Activity picker = TestHost.follow(disk, 3000);
        picker.findViewById(R.id.btn_confirm).performClick();
        TestHost.idle(1500);
        Screens.deliverResult(disk, picker);
        disk.finish();

        disk = DiskManageTest.openDisk(main);
        Screens.tapText(disk, "Policies");
        Screens.tapText(disk, "Leave policy.txt");
        Activity download = TestHost.follow(disk, 3000);
        // The reader is started from the download screen, so nextStarted polls that screen for up
        // to thirty seconds and returns the intent without bringing the reader up.
        Intent reader = Screens.nextStarted(download, 30000);
        String text = new String(Files.readAllBytes(new File(reader.getStringExtra(OfficeReaderActivity.FILE_PATH)).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("Annual leave: 10 days a year"));
    }
}
