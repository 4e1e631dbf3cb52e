/*
 * Uploads a file to the disk, then uses the row's send-by-mail action before and after downloading
 * it. Before the download, the action only shows a toast and starts no screen. After the download
 * through the row menu, which is given three seconds, the same action starts the mail composer.
 * The composer gets the file's name and local path as extras, and the bytes at that path must
 * equal the upload.
 */
package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.Intent;

import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.stubserver.StubServer;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A disk file is sent by mail only once it is on the device: before its download the row's
 * "send by mail" asks for the download; after it, a new mail opens with the file attached.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskSendMailTest {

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
    public void fileIsSentByMailOnlyOnceDownloaded() throws Exception {
        Activity main = TestHost.login("13800000001", "chen1234");
        Activity disk = DiskManageTest.openDisk(main);
        // Encoded as UTF-8 so that the same array serves both as the upload and as the expected
        // attachment.
        byte[] content = "Invoice 2027-014: 1,200.00\n".getBytes(StandardCharsets.UTF_8);
        DiskManageTest.upload(disk, "invoice.txt", content);

        DiskManageTest.rowMenu(disk, "invoice.txt", com.belrebex.base.R.id.disk_item_menu_send_mail);
        // ShadowToast reports the newest toast, and the null next-started intent proves that
        // nothing was launched along with it.
        assertEquals(disk.getString(com.belrebex.base.R.string.download_disk_file), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(disk).getNextStartedActivity());

        DiskManageTest.rowMenu(disk, "invoice.txt", com.belrebex.base.R.id.disk_item_menu_download);
        TestHost.idle(3000);
        DiskManageTest.rowMenu(disk, "invoice.txt", com.belrebex.base.R.id.disk_item_menu_send_mail);
        // The downloaded copy's path is passed as attachmentPath, so comparing its bytes with
        // content also checks the download.
        Intent mail = Screens.nextStarted(disk, 3000);
        assertEquals(MailWriteActivity.class.getName(), mail.getComponent().getClassName());
        assertEquals("invoice.txt", mail.getStringExtra("attachmentName"));
        assertArrayEquals(content, Files.readAllBytes(new File(mail.getStringExtra("attachmentPath")).toPath()));
    }
}
