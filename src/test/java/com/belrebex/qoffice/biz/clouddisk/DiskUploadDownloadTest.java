/*
 * Walks the whole disk round trip from the work tab for one user. The disk is opened through
 * CoreHelper.openAppWithArgs. A folder is made in a child screen whose result is handed back. A
 * file written to external storage is then uploaded into that folder by picking the third item of
 * the upload dialog and selecting the file. Leaving the folder and entering it again makes the
 * listing come from the server. The file is then downloaded, compared byte for byte, and previewed
 * in a reader built from the same intent.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.belrebex.core.util.CoreHelper;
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

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The cloud disk from the work tab's app: a new folder, a file uploaded into it (getUploadInfo,
 * the Qiniu form upload, uploadEnd), listed there, then downloaded (getDownUrl, the HTTP GET)
 * with the same bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskUploadDownloadTest {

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
    public void fileUploadedToNewFolderIsListedThereAndDownloadsTheSameBytes() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        CoreHelper.openAppWithArgs(main, "1", "", "", 0);
        Activity disk = TestHost.follow(main, 3000);

        disk.findViewById(com.belrebex.base.R.id.action_newdir).performClick();
        Activity create = TestHost.follow(disk, 3000);
        ((EditText) create.findViewById(R.id.folder_name)).setText("Reports");
        create.findViewById(R.id.btn_confirm).performClick();
        TestHost.idle(1500);
        Screens.deliverResult(disk, create);
        Screens.tapText(disk, "Reports");
        TestHost.idle(1000);

        byte[] content = "Quarterly figures: 42\n".getBytes(StandardCharsets.UTF_8);
        File local = new File(Environment.getExternalStorageDirectory(), "q3.txt");
        // Written before the upload so that the select screen can list it by name.
        Files.write(local.toPath(), content);
        disk.findViewById(com.belrebex.base.R.id.action_upload).performClick();
        // Position 2 is the third entry of the upload dialog's list; this choice leads to the file
        // select screen that is followed below.
        Screens.pickDialogItem(2);
        Activity select = TestHost.follow(disk, 3000);
        Screens.tapText(select, "q3.txt");
        select.findViewById(R.id.btn_confirm).performClick();
        // The select screen must already have finished for deliverResult to pass; the three-second
        // idle after it covers the upload's requests to the stub server.
        Screens.deliverResult(disk, select);
        TestHost.idle(3000);

        // Back at the root and into the folder again: the list comes from the server.
        disk.onBackPressed();
        TestHost.idle(1000);
        Screens.tapText(disk, "Reports");
        Screens.tapText(disk, "q3.txt");
        Activity download = TestHost.follow(disk, 3000);
        Intent reader = Screens.nextStarted(download, 30000);
        assertEquals(OfficeReaderActivity.class.getName(), reader.getComponent().getClassName());
        File saved = new File(reader.getStringExtra(OfficeReaderActivity.FILE_PATH));
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));

        // The downloaded text is previewed as its text.
        Activity preview = Robolectric.buildActivity(OfficeReaderActivity.class, reader).setup().get();
        // The whole file is one line, so its full text, newline included, is what the reader is
        // expected to show.
        Screens.waitForText(preview, new String(content, StandardCharsets.UTF_8), 3000);
    }
}
