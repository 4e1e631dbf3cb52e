/*
 * Click listener that keeps only a ManagerWorkAdapter.FooterViewHolder and forwards every click,
 * with the clicked view, to its onResetClick; instances come only from create.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

final class ManagerWorkFooterClickListener implements View.OnClickListener {
    private final ManagerWorkAdapter.FooterViewHolder holder;

    private ManagerWorkFooterClickListener(ManagerWorkAdapter.FooterViewHolder footerViewHolder) {
        this.holder = footerViewHolder;
    }

    public static View.OnClickListener create(ManagerWorkAdapter.FooterViewHolder holder) {
        return new ManagerWorkFooterClickListener(holder);
    }

    @Override
    public void onClick(View view) {
        this.holder.onResetClick(view);
    }
}
