/*
 * Forwards each click to the AddViewHolder given at creation by calling its onAddClicked with the
 * clicked view.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

final class AddHolderClickListener implements View.OnClickListener {

    private final PhoneSelectAdapter.AddViewHolder holder;

    private AddHolderClickListener(PhoneSelectAdapter.AddViewHolder holder) {
        this.holder = holder;
    }

    /**
     * The constructor is private, so instances come only through this factory.
     */
    public static View.OnClickListener create(PhoneSelectAdapter.AddViewHolder holder) {
        return new AddHolderClickListener(holder);
    }

    @Override
    public void onClick(View view) {
        holder.onAddClicked(view);
    }
}
