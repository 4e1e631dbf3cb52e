/*
 * Click listener for a ManagerWorkAdapter.TitleViewHolder; create fixes the holder and a view, and
 * every click is forwarded to the holder's onEditClick, which does all the work.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

final class ManagerWorkTitleClickListener implements View.OnClickListener {
    private final ManagerWorkAdapter.TitleViewHolder holder;
    private final View view;

    private ManagerWorkTitleClickListener(ManagerWorkAdapter.TitleViewHolder titleViewHolder, View view) {
        this.holder = titleViewHolder;
        this.view = view;
    }

    public static View.OnClickListener create(ManagerWorkAdapter.TitleViewHolder holder, View view) {
        return new ManagerWorkTitleClickListener(holder, view);
    }

    @Override
    public void onClick(View view) {
        // Passes the stored view and the clicked view to the title's edit click.
        this.holder.onEditClick(this.view, view);
    }
}
