/*
 * Click listener that hands the clicked view to ShowToolFragment.addTool, which reads the view's
 * tag as the Shortcut to add.
 */
package com.belrebex.qoffice.biz.work.fragment;

import android.view.View;

final class ShowAddListener implements View.OnClickListener {

    private final ShowToolFragment fragment;

    private ShowAddListener(ShowToolFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ShowToolFragment fragment) {
        return new ShowAddListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.addTool(view);
    }
}
