/*
 * Runs as two users in turn on one stub server. The owner uploads a file, shares it with a
 * colleague (a toast confirms the share), then signs out. The colleague signs in, opens the shares
 * tab, taps the file and follows the download screen to the reader's intent. The file at its
 * FILE_PATH must hold exactly the uploaded bytes.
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * A file of one's disk shared with a colleague shows in the colleague's shares tab, and downloads
 * there with the same bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskShareTest {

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
    public void fileSharedWithAColleagueShowsInTheirSharesAndDownloads() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity disk = DiskManageTest.openDisk(main);
        byte[] content = "Budget 2027: draft\n".getBytes(StandardCharsets.UTF_8);
        DiskManageTest.upload(disk, "budget.txt", content);

        DiskManageTest.shareWithWang(disk, "budget.txt");
        assertEquals(disk.getString(com.belrebex.base.R.string.share_success), ShadowToast.getTextOfLatestToast());
        disk.finish();

        // Signing out locally between the two logins makes the second login start again at the
        // login screen.
        Screens.signOut();
        main = TestHost.login("13800000002", "wang1234");
        disk = DiskManageTest.openDisk(main);
        disk.findViewById(R.id.tab_share).performClick();
        // The idle gives the shares tab time to list its files before the tap; the share itself
        // lives on the server from the first user's session.
        TestHost.idle(1500);
        Screens.tapText(disk, "budget.txt");
        Activity download = TestHost.follow(disk, 3000);
        Intent reader = Screens.nextStarted(download, 30000);
        File saved = new File(reader.getStringExtra(OfficeReaderActivity.FILE_PATH));
        // Comparing bytes rather than text makes the check exact, the trailing newline included.
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
    }
}
