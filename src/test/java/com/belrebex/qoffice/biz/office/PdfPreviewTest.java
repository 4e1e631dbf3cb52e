package com.belrebex.qoffice.biz.office;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.belrebex.core.common.CommonRedirectActivity;
import com.belrebex.qoffice.PDFViewActivity;
import com.belrebex.qoffice.TestHost;
import com.belrebex.qoffice.biz.clouddisk.Screens;
import com.belrebex.stubserver.StubServer;
import com.belrebex.uban.R;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * A PDF link of a page ("native://openpdf", the web pages' openpdf call) opens the PDF screen,
 * which downloads the file and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfPreviewTest {

    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestHost.startServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pdfLinkOpensTheDownloadedPdf() throws Exception {
        TestHost.login("13800000001", "chen1234");
        byte[] pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        String url = server.files().publish(pdf);
        String data = "{\"url\":\"" + url + "\",\"name\":\"Price list\"}";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("native://openpdf?data=" + Uri.encode(data)));
        link.setClass(org.robolectric.RuntimeEnvironment.getApplication(), CommonRedirectActivity.class);
        Activity redirect = Robolectric.buildActivity(CommonRedirectActivity.class, link).setup().get();
        Activity viewer = TestHost.follow(redirect, 3000);
        assertEquals(PDFViewActivity.class, viewer.getClass());
        Screens.waitForText(viewer, "Price list", 3000);

        PDFView pdfView = (PDFView) viewer.findViewById(R.id.pdfView);
        for (int i = 0; i < 50 && pdfView.getFile() == null; i++) {
            TestHost.idle(100);
        }
        assertArrayEquals(pdf, Files.readAllBytes(pdfView.getFile().toPath()));
    }
}
