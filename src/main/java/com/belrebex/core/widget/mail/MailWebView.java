package com.belrebex.core.widget.mail;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Shows a mail's HTML body. Scripts stay off; pictures from the network load only when allowed.
 */
public class MailWebView extends WebView {

    public MailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        blockNetworkImages(true);
    }

    public void blockNetworkImages(boolean block) {
        getSettings().setBlockNetworkImage(block);
    }

    /** Shows this HTML (or an empty page for null). */
    public void setText(String html) {
        loadDataWithBaseURL("about:blank", html == null ? "" : html, "text/html", "utf-8", null);
    }

    /** Before another mail is shown: no page, network pictures blocked again. */
    public void resetState() {
        stopLoading();
        blockNetworkImages(true);
        clearView();
    }
}
