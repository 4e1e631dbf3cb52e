/*
 * Runnable that calls resetGroups on the FooterViewHolder captured by create, so the reset can be
 * handed to any code that takes a Runnable.
 */
package com.belrebex.qoffice.biz.work.adapter;

final class ManagerWorkFooterRunnable implements Runnable {
    private final ManagerWorkAdapter.FooterViewHolder holder;

    private ManagerWorkFooterRunnable(ManagerWorkAdapter.FooterViewHolder footerViewHolder) {
        this.holder = footerViewHolder;
    }

    public static Runnable create(ManagerWorkAdapter.FooterViewHolder holder) {
        return new ManagerWorkFooterRunnable(holder);
    }

    @Override
    public void run() {
        this.holder.resetGroups();
    }
}
