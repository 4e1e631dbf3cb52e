/*
 * Forwards clicks to the onDeleteButtonClick handler of one PhoneSelectAdapter.DeleteViewHolder;
 * create returns a new listener per holder, keeping each row's clicks routed to its own holder.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

final class DeleteViewClickListener implements View.OnClickListener {

    private final PhoneSelectAdapter.DeleteViewHolder holder;

    private DeleteViewClickListener(PhoneSelectAdapter.DeleteViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(PhoneSelectAdapter.DeleteViewHolder holder) {
        return new DeleteViewClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onDeleteButtonClick(v);
    }
}
