/*
 * Confirm callback for an input dialog. It captures an EditText, a String Predicate, a String
 * Consumer, a context, the dialog and a text value, and on confirm passes all six to
 * CoreHelper.onInputConfirm in a single call. It holds no other state, and the only work it does
 * itself is to keep these arguments fixed from creation onward.
 */
package com.belrebex.core.util;

import android.content.Context;
import android.widget.EditText;

import com.annimon.stream.function.Consumer;
import com.annimon.stream.function.Predicate;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.dialog.ConfirmDialog.ConfirmListener;

final class EditTextConfirmListener implements ConfirmListener {

    private final EditText editText;
    /**
     * The predicate and consumer are the annimon stream functional types, not RxJava ones, so
     * callers must supply those.
     */
    private final Predicate<String> source;
    private final Consumer<String> target;
    private final Context context;
    private final ConfirmDialog dialog;
    private final String text;

    private EditTextConfirmListener(final EditText editText,
            final Predicate<String> source, final Consumer<String> target,
            final Context context, final ConfirmDialog dialog,
            final String text) {
        this.editText = editText;
        this.source = source;
        this.target = target;
        this.context = context;
        this.dialog = dialog;
        this.text = text;
    }

    public static ConfirmListener create(final EditText editText,
            final Predicate<String> source, final Consumer<String> target,
            final Context context, final ConfirmDialog dialog,
            final String text) {
        return new EditTextConfirmListener(editText, source, target,
                context, dialog, text);
    }

    @Override
    public void onConfirm() {
        CoreHelper.onInputConfirm(editText, source,
                target, context, dialog, text);
    }

}
