/*
 * Click listener that keeps only an AddToolAdapter.ViewHolder and hands each click's view to its
 * dispatchClick; the constructor is private, so create is the only way to build one.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

final class AddToolHolderClickListener implements View.OnClickListener {
    private final AddToolAdapter.ViewHolder holder;

    private AddToolHolderClickListener(AddToolAdapter.ViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    public static View.OnClickListener create(AddToolAdapter.ViewHolder holder) {
        return new AddToolHolderClickListener(holder);
    }

    @Override
    public void onClick(View view) {
        // Forwards the clicked view to the holder's status click.
        this.holder.dispatchClick(view);
    }
}
