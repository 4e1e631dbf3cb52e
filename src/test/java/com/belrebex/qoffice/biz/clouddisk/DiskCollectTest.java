/*
 * Checks saving a shared file into one's own disk, across two accounts on the same stub server.
 * The first account uploads a file, shares it and signs out. The second account opens the share
 * tab, saves the file through its row menu and the folder picker, and reopens its disk. Tapping
 * the file there leads through the download screen to a reader intent, whose file path must hold
 * the uploaded bytes.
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

import static org.junit.Assert.assertArrayEquals;

/**
 * A file a colleague shared, saved ("collected") from the shares tab into one's own disk, is
 * listed there and downloads from there with the colleague's bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskCollectTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
        // Signing out both before and after each test keeps one test's session out of the next.
        Screens.signOut();
    }

    @After
    public void stop() {
        Screens.signOut();
        server.stop();
    }

    @Test
    public void colleaguesFileSavedToOwnDiskIsListedAndDownloadsThere() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity disk = DiskManageTest.openDisk(main);
        byte[] content = "Supplier list: Acme, Birch & Co\n".getBytes(StandardCharsets.UTF_8);
        DiskManageTest.upload(disk, "suppliers.txt", content);
        DiskManageTest.shareWithWang(disk, "suppliers.txt");
        disk.finish();

        // Accounts are switched by signing out and logging in again within the same app.
        Screens.signOut();
        main = TestHost.login("13800000002", "wang1234");
        disk = DiskManageTest.openDisk(main);
        disk.findViewById(R.id.tab_share).performClick();
        TestHost.idle(1500);
        DiskManageTest.rowMenu(disk, "suppliers.txt", com.belrebex.base.R.id.disk_item_menu_save);
        Activity picker = TestHost.follow(disk, 3000);
        picker.findViewById(R.id.btn_confirm).performClick();
        TestHost.idle(1500);
        // The picker's result is handed to the disk screen by hand, because Robolectric does not
        // deliver it.
        Screens.deliverResult(disk, picker);
        disk.finish();

        // Wang's own disk holds the copy, which downloads from there.
        disk = DiskManageTest.openDisk(main);
        Screens.tapText(disk, "suppliers.txt");
        Activity download = TestHost.follow(disk, 3000);
        // The download may take a while, so up to 30 seconds are allowed for the reader intent to
        // be started.
        Intent reader = Screens.nextStarted(download, 30000);
        File saved = new File(reader.getStringExtra(OfficeReaderActivity.FILE_PATH));
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
    }
}
