/*
 * Checks that a public file at the disk root has no row menu, and that tapping it downloads and
 * previews it. The row is found by climbing from the file name's text view to the ancestor that
 * holds the item_menu view. The hidden iv_more shows that no menu can be opened. Opening follows
 * the download screen to the reader intent. The reader is then built with that intent, so its
 * shown text can be matched against the downloaded file's bytes.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.office.OfficeReaderActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/**
 * The organisation's public files are listed at the root of one's own disk, without a row menu
 * (nobody changes them from the app), and one tapped downloads (getDownUrlPublic) and shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskPublicFilesTest {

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
    public void publicFileIsListedAtTheRootAndOpens() throws Exception {
        Activity main = TestHost.login("13800000003", "zhao1234");
        Activity disk = DiskManageTest.openDisk(main);
        View row = Screens.waitForText(disk, "Staff handbook.txt", 3000);
        // The text view sits inside the row, so climbing parents reaches the container that holds
        // both item_menu and iv_more.
        while (row.findViewById(R.id.item_menu) == null) {
            row = (View) row.getParent();
        }
        assertEquals(View.GONE, row.findViewById(R.id.iv_more).getVisibility());

        Screens.tapText(disk, "Staff handbook.txt");
        Activity download = TestHost.follow(disk, 3000);
        Intent reader = Screens.nextStarted(download, 30000);
        String text = new String(Files.readAllBytes(new File(reader.getStringExtra(OfficeReaderActivity.FILE_PATH)).toPath()),
                StandardCharsets.UTF_8);
        Activity preview = Robolectric.buildActivity(OfficeReaderActivity.class, reader).setup().get();
        Screens.waitForText(preview, text, 3000);
        assertEquals("Lakeside Works staff handbook", text.split("\n")[0]);
    }
}
