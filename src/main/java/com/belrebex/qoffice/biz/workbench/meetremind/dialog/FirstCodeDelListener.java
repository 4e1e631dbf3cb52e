/*
 * Routes the first code field's delete callback to SignCodeDialog.clearFirstCode, which just
 * empties that field, as there is no earlier field to step back to.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.dialog;

import com.belrebex.component.widget.textview.NestedEditText;

final class FirstCodeDelListener implements NestedEditText.OnKeyCodeDelListener {

    private final SignCodeDialog dialog;

    private FirstCodeDelListener(SignCodeDialog dialog) {
        this.dialog = dialog;
    }

    public static NestedEditText.OnKeyCodeDelListener create(SignCodeDialog dialog) {
        return new FirstCodeDelListener(dialog);
    }

    @Override
    public void keyCodeDel() {
        dialog.clearFirstCode();
    }
}
