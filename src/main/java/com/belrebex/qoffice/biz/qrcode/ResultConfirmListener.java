/*
 * Confirm action for the result dialog: it keeps the scanned text and, on confirm, passes it to
 * the handler's openWebPage.
 */
package com.belrebex.qoffice.biz.qrcode;

import com.belrebex.core.widget.dialog.ConfirmDialog;

final class ResultConfirmListener implements ConfirmDialog.ConfirmListener {
    private final QrcodeResultHandler handler;
    private final String url;

    private ResultConfirmListener(QrcodeResultHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    public static ConfirmDialog.ConfirmListener of(QrcodeResultHandler handler, String url) {
        return new ResultConfirmListener(handler, url);
    }

    @Override
    public void onConfirm() {
        handler.openWebPage(url);
    }
}
