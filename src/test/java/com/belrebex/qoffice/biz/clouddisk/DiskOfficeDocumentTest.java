package com.belrebex.qoffice.biz.clouddisk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.MimeTypeMap;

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
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * An office document downloaded from the disk opens in the document reader. Where the X5 reader
 * core can't show it (as on this device, which has no X5 core) the reader says so, and "open
 * with another app" lists the installed apps for the document's type; the one picked is handed
 * the file.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskOfficeDocumentTest {

    private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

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
    public void documentTheReaderCannotShowOpensInAnotherApp() throws Exception {
        // The device knows the type and has a word processor for it.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("docx", DOCX);
        ComponentName writer = new ComponentName("org.example.writer", "org.example.writer.ViewActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(writer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(DOCX);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(writer, filter);

        Activity main = TestHost.login("13800000001", "chen1234");
        Activity disk = DiskManageTest.openDisk(main);
        DiskManageTest.upload(disk, "plan.docx", new byte[]{'P', 'K', 3, 4, 0, 0});
        Screens.tapText(disk, "plan.docx");
        Activity download = TestHost.follow(disk, 3000);
        Intent open = Screens.nextStarted(download, 30000);
        Activity reader = Robolectric.buildActivity(OfficeReaderActivity.class, open).setup().get();
        TestHost.idle(500);
        Screens.waitForText(reader, reader.getString(com.belrebex.base.R.string.disk_preview_fail_desc), 3000);

        reader.findViewById(R.id.ll_other_app_open).performClick();
        Activity choice = TestHost.follow(reader, 3000);
        Screens.tapText(choice, "org.example.writer.ViewActivity");
        Intent handed = Screens.nextStarted(choice, 3000);
        assertEquals(writer, handed.getComponent());
        assertEquals(Intent.ACTION_VIEW, handed.getAction());
        assertEquals(DOCX, handed.getType());
        assertEquals(new File(open.getStringExtra(OfficeReaderActivity.FILE_PATH)).getAbsolutePath(), handed.getData().getPath());
    }
}
