/*
 * Adapts the annimon-stream Consumer interface to the footer holder, turning each accepted value
 * into an addGroup call.
 */
package com.belrebex.qoffice.biz.work.adapter;

/**
 * Callback implementing Consumer for the footer holder.
 */
final class ManagerWorkFooterCallback implements com.annimon.stream.function.Consumer {
    private final ManagerWorkAdapter.FooterViewHolder holder;

    private ManagerWorkFooterCallback(ManagerWorkAdapter.FooterViewHolder footerViewHolder) {
        this.holder = footerViewHolder;
    }

    public static com.annimon.stream.function.Consumer create(ManagerWorkAdapter.FooterViewHolder holder) {
        return new ManagerWorkFooterCallback(holder);
    }

    /**
     * Raw Consumer, so the value arrives as Object; anything other than a String or null fails the
     * cast before addGroup runs.
     */
    @Override
    public void accept(Object newName) {
        this.holder.addGroup((String) newName);
    }
}
