/*
 * Click listener that hands the clicked view to EditToolFragment.addTool, which reads the view's
 * tag as the Shortcut to add.
 */
package com.belrebex.qoffice.biz.work.fragment;

import android.view.View;

final class EditAddListener implements View.OnClickListener {


    private final EditToolFragment fragment;

    private EditAddListener(EditToolFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(EditToolFragment fragment) {
        return new EditAddListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.addTool(view);
    }
}
