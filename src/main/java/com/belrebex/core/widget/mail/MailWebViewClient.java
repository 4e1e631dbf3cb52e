package com.belrebex.core.widget.mail;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrebex.component.BaseApplication;
import com.belrebex.mail.message.MailContentParser;
import com.belrebex.mail.model.AttachmentInfo;
import com.fsck.k9.mail.Part;

import java.util.ArrayList;

/**
 * The web view client of a mail body: links are not followed inside the mail view, and it knows the mail's inline
 * pictures (for sharing the mail).
 */
public class MailWebViewClient extends WebViewClient {
    private final Part rootPart;
    private ArrayList<AttachmentInfo> webPictures;

    private MailWebViewClient(Part rootPart) {
        this.rootPart = rootPart;
    }

    public static MailWebViewClient newInstance(Part rootPart) {
        return new MailWebViewClient(rootPart);
    }

    /** The inline pictures of the mail, each saved to a file. */
    public ArrayList<AttachmentInfo> getWebPictures() {
        if (webPictures == null) {
            webPictures = MailContentParser.getInlinePictures(BaseApplication.getInstance(), rootPart);
        }
        return webPictures;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return !url.startsWith("file:");
    }
}
