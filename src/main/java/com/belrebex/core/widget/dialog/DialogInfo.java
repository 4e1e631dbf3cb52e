package com.belrebex.core.widget.dialog;

import java.io.Serializable;

/**
 * What {@link DialogActivity} shows: a title, a message and the button texts (an empty cancel
 * text means no cancel button).
 */
public class DialogInfo implements Serializable {
    public final String title;
    public final String message;
    public final String confirmText;
    public final String cancelText;

    public DialogInfo(String title, String message, String confirmText, String cancelText) {
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }
}
