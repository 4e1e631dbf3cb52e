/*
 * Click listener that passes any tap, with the tapped view, to the given ShowImageFragment's
 * finishActivity; instances are made through create.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.view.View;

final class ShowImageClickListener implements View.OnClickListener {
    private final ShowImageFragment fragment;

    private ShowImageClickListener(ShowImageFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(ShowImageFragment fragment) {
        return new ShowImageClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.finishActivity(view);
    }
}
