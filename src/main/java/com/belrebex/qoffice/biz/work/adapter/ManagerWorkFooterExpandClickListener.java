package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

/**
 * Second footer click listener, bound to the same holder type.
 */
final /* synthetic */ class ManagerWorkFooterExpandClickListener implements View.OnClickListener {
    private final ManagerWorkAdapter.FooterViewHolder holder;

    private ManagerWorkFooterExpandClickListener(ManagerWorkAdapter.FooterViewHolder footerViewHolder) {
        this.holder = footerViewHolder;
    }

    public static View.OnClickListener create(ManagerWorkAdapter.FooterViewHolder holder) {
        return new ManagerWorkFooterExpandClickListener(holder);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Forwards the clicked view to the footer's add-group click.
        this.holder.onAddGroupClick(view);
    }
}
