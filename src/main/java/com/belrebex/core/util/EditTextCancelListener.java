/*
 * Cancel callback for a ConfirmDialog that holds an input field: cancelling calls
 * CoreHelper.hideKeyboard with the context and EditText captured at creation.
 */
package com.belrebex.core.util;

import android.content.Context;
import android.widget.EditText;

import com.belrebex.core.widget.dialog.ConfirmDialog.CancelListener;

final class EditTextCancelListener implements CancelListener {

    private final Context context;
    private final EditText editText;

    private EditTextCancelListener(final Context context,
            final EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    public static CancelListener create(final Context context,
            final EditText editText) {
        return new EditTextCancelListener(context, editText);
    }

    /**
     * The context and field are fixed when the listener is built, so each dialog needs its own
     * instance.
     */
    @Override
    public void onCancel() {
        CoreHelper.hideKeyboard(context, editText);
    }

}
