package com.belrebex.qoffice.file;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.belrebex.core.common.BaseWebviewFragment;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
import com.belrebex.qoffice.biz.office.OfficeReaderActivity;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web app's download link (uban:///download with the file's address, name and size) downloads
 * the file and opens it in the reader with its bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageDownloadTest {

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
    public void pageDownloadLinkOpensTheFileWithItsBytes() throws Exception {
        byte[] content = "Notice: the office is closed on Friday\n".getBytes(StandardCharsets.UTF_8);
        String url = server.files().publish(content);
        Activity main = TestHost.login("13800000001", "chen1234");
        CoreHelper.openAppWithArgs(main, "30002", "", "", 0);
        FragmentActivity web = (FragmentActivity) TestHost.follow(main, 3000);
        BaseWebviewFragment page = (BaseWebviewFragment) web.getSupportFragmentManager().findFragmentById(R.id.common_webview_fragment);
        // The inner WebView's shadow gives back the WebViewClient the app installed on the page.
        android.webkit.WebView inner = (android.webkit.WebView) page.getWebView().getView();
        // The client is called as the WebView would call it on navigation; the file address is
        // URL-encoded so its own query stays inside the url parameter, and size is the byte count,
        // here 39.
        shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, "uban://app/download?url="
                + URLEncoder.encode(url, "UTF-8") + "&name=notice.txt&size=" + content.length);

        Activity download = TestHost.follow(web, 3000);
        // The download screen must show the file name before it starts the reader.
        Screens.waitForText(download, "notice.txt", 3000);
        Intent reader = Screens.nextStarted(download, 30000);
        assertEquals(OfficeReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertArrayEquals(content, Files.readAllBytes(new File(reader.getStringExtra(OfficeReaderActivity.FILE_PATH)).toPath()));
    }
}
