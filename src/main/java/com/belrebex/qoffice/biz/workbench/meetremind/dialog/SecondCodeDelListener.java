/*
 * Routes the second field's delete callback to SignCodeDialog.clearSecondCode: an empty second
 * field clears the first and moves focus there, otherwise the second is emptied.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.dialog;

import com.belrebex.component.widget.textview.NestedEditText;

final class SecondCodeDelListener implements NestedEditText.OnKeyCodeDelListener {

    private final SignCodeDialog dialog;

    private SecondCodeDelListener(SignCodeDialog dialog) {
        this.dialog = dialog;
    }

    public static NestedEditText.OnKeyCodeDelListener create(SignCodeDialog dialog) {
        return new SecondCodeDelListener(dialog);
    }

    @Override
    public void keyCodeDel() {
        dialog.clearSecondCode();
    }
}
