package com.belrebex.core.widget.dialog;

import android.content.Context;

/**
 * A notice the user can only acknowledge: a confirm button and no cancel.
 */
public class NoticeDialog extends ConfirmDialog {

    public NoticeDialog(Context context, ConfirmListener listener) {
        super(context, listener);
        setShowCancel(false);
    }
}
