/*
 * Click listener that hands the clicked view to ShowToolFragment.removeTool, which reads the
 * view's tag as the Shortcut to drop.
 */
package com.belrebex.qoffice.biz.work.fragment;

import android.view.View;

final class ShowRemoveListener implements View.OnClickListener {

    private final ShowToolFragment fragment;

    private ShowRemoveListener(ShowToolFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ShowToolFragment fragment) {
        return new ShowRemoveListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.removeTool(view);
    }
}
