/*
 * Routes the third field's delete callback to SignCodeDialog.clearThirdCode: an empty third field
 * clears the second and moves focus there, otherwise the third is emptied.
 */
package com.belrebex.qoffice.biz.workbench.meetremind.dialog;

import com.belrebex.component.widget.textview.NestedEditText;

final class ThirdCodeDelListener implements NestedEditText.OnKeyCodeDelListener {

    private final SignCodeDialog dialog;

    private ThirdCodeDelListener(SignCodeDialog dialog) {
        this.dialog = dialog;
    }

    public static NestedEditText.OnKeyCodeDelListener create(SignCodeDialog dialog) {
        return new ThirdCodeDelListener(dialog);
    }

    @Override
    public void keyCodeDel() {
        dialog.clearThirdCode();
    }
}
