/*
 * Displays a PDF named by the "url" extra, with the optional "title" extra shown in the title bar.
 * A file in the download directory named after the MD5 of the URL is loaded straight into the
 * PDFView. Otherwise a progress dialog is shown, the last path segment is percent-encoded when the
 * URL contains Chinese characters, the file service downloads it, and the returned local path is
 * loaded. An empty URL shows a toast and closes the activity before anything is loaded.
 */
package com.belrebex.qoffice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.belrebex.component.util.FileUtils;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.core.AppBaseActivity;
import com.belrebex.core.util.DataCallback;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.uban.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFViewActivity extends AppBaseActivity {

    private PDFView pdfView;
    private TextView titleView;
    private String pdfUrl;
    private String pdfTitle;

    /**
     * The extra keys "url" and "title" must match the keys read in onCreate.
     */
    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, PDFViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);


        initBack();

        pdfView = (PDFView) findViewById(R.id.pdfView);
        // The title TextView id comes from the mail module's resources, not this module's R.
        titleView = (TextView) findViewById(com.belrebex.mail.R.id.title);
        pdfUrl = getIntent().getStringExtra("url");
        pdfTitle = getIntent().getStringExtra("title");

        // An empty or missing URL ends the activity; the return keeps loadPdf from running after
        // finish.
        if (TextUtils.isEmpty(pdfUrl)) {
            showToast(getString(com.belrebex.base.R.string.pdf_url_empty));
            finish();
            return;
        }

        // Without a title extra the title view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(pdfTitle)) {
            titleView.setText(pdfTitle);
        }

        loadPdf(pdfUrl);
    }

    /**
     * Returns true if any character in the string lies in U+4E00 to U+9FA5; find scans the whole
     * string, so one such character anywhere is enough.
     */
    public static boolean isContainChinese(String str) {
        Pattern p = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    private void loadPdf(String url) {
        String dir = FileUtils.getDownloadDir(this);
        // The cache name is the MD5 of the URL as passed in, before any re-encoding below.
        String name = Md5Utils.getStringMd5(url);
        File file = new File(dir, name);
        if (file.exists()) {
            pdfView.fromFile(file).load();
        } else {
            // The dialog stays up until the download callback reports success or an exception.
            showProgressDialog();
            if (isContainChinese(url)) {
                String urlName = null;
                // The query string is split off and appended again unchanged, so only the path is
                // touched.
                int queryIndex = url.indexOf('?');
                String query = queryIndex >= 0 ? url.substring(queryIndex) : "";
                String path = queryIndex >= 0 ? url.substring(0, queryIndex) : url;
                String[] split = path.split("/");
                if (split.length > 0) {
                    try {
                        // URLEncoder uses form encoding, which turns spaces into "+"; replacing
                        // them with "%20" gives path-style encoding. Example: "报告 1.pdf" becomes
                        // "%E6%8A%A5%E5%91%8A%201.pdf".
                        urlName = URLEncoder.encode(split[split.length - 1],"UTF-8").replace("+", "%20");
                        int index = path.lastIndexOf("/");
                        // Only the final path segment is replaced; everything before the last "/"
                        // is kept as is.
                        url = path.substring(0,index) + "/" + urlName + query;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // On success the callback receives the local path of the downloaded file, which is
            // loaded directly.
            ServiceManager.getInstance().getFileService().download(url, dir, new DataCallback<String>(this) {

                @Override
                protected void onDataSuccess(String data) {
                    showDownloadedPdf(data);
                }

                protected void showDownloadedPdf(String path) {
                    PDFViewActivity.this.hideProgressDialog();
                    pdfView.fromFile(new File(path)).load();
                }

                // On failure the dialog is closed and nothing is loaded; the activity stays open.
                @Override
                public void onException(int uco, String errorMsg) {
                    super.onException(uco, errorMsg);
                    PDFViewActivity.this.hideProgressDialog();
                }
            });
        }
    }

}
