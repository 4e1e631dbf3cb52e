/*
 * Forwards clicks to the onDeleteClick handler of one PhoneSelectAdapter.DeleteViewHolder; create
 * returns a new listener per holder, so each row reports to its own holder.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

    private final PhoneSelectAdapter.DeleteViewHolder holder;

    private DeleteClickListener(PhoneSelectAdapter.DeleteViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(PhoneSelectAdapter.DeleteViewHolder holder) {
        return new DeleteClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onDeleteClick(v);
    }
}
