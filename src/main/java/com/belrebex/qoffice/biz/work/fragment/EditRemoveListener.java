/*
 * Click listener that hands the clicked view to EditToolFragment.removeTool, which reads the
 * view's tag as the Shortcut to drop.
 */
package com.belrebex.qoffice.biz.work.fragment;

import android.view.View;

final class EditRemoveListener implements View.OnClickListener {

    private final EditToolFragment fragment;

    private EditRemoveListener(EditToolFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(EditToolFragment fragment) {
        return new EditRemoveListener(fragment);
    }


    @Override
    public void onClick(View view) {
        fragment.removeTool(view);
    }
}
