/*
 * Routes the fourth field's delete callback to SignCodeDialog.clearFourthCode: an empty fourth
 * field clears the third and moves focus there, otherwise the fourth is emptied.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.dialog;

import com.belrebex.component.widget.textview.NestedEditText;

final class FourthCodeDelListener implements NestedEditText.OnKeyCodeDelListener {

    private final SignCodeDialog dialog;

    private FourthCodeDelListener(SignCodeDialog dialog) {
        this.dialog = dialog;
    }

    public static NestedEditText.OnKeyCodeDelListener create(SignCodeDialog dialog) {
        return new FourthCodeDelListener(dialog);
    }

    @Override
    public void keyCodeDel() {
        dialog.clearFourthCode();
    }
}
