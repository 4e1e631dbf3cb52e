/*
 * Click listener bound to a ManagerWorkAdapter.FooterViewHolder that sends each click's view to
 * onAddGroupClick; it holds no view of its own, so the clicked view is the only one passed on.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

final class ManagerWorkFooterExpandClickListener implements View.OnClickListener {
    private final ManagerWorkAdapter.FooterViewHolder holder;

    private ManagerWorkFooterExpandClickListener(ManagerWorkAdapter.FooterViewHolder footerViewHolder) {
        this.holder = footerViewHolder;
    }

    public static View.OnClickListener create(ManagerWorkAdapter.FooterViewHolder holder) {
        return new ManagerWorkFooterExpandClickListener(holder);
    }

    @Override
    public void onClick(View view) {
        // Forwards the clicked view to the footer's add-group click.
        this.holder.onAddGroupClick(view);
    }
}
