/*
 * Forwards clicks to the onAddClick handler of one PhoneSelectAdapter.AddViewHolder; create
 * returns a new listener per holder, so each bound row keeps its own holder.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

final class AddViewClickListener implements View.OnClickListener {

    private final PhoneSelectAdapter.AddViewHolder holder;

    private AddViewClickListener(PhoneSelectAdapter.AddViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(PhoneSelectAdapter.AddViewHolder holder) {
        return new AddViewClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onAddClick(v);
    }
}
