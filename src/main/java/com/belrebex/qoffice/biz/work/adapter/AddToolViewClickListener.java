/*
 * Click listener for an AddToolAdapter.ViewHolder that remembers a view given at creation; each
 * click calls handleClick with that stored view first and the clicked view second.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

final class AddToolViewClickListener implements View.OnClickListener {
    private final AddToolAdapter.ViewHolder holder;
    private final View view;

    private AddToolViewClickListener(AddToolAdapter.ViewHolder viewHolder, View view) {
        this.holder = viewHolder;
        this.view = view;
    }

    public static View.OnClickListener create(AddToolAdapter.ViewHolder holder, View view) {
        return new AddToolViewClickListener(holder, view);
    }

    @Override
    public void onClick(View view) {
        this.holder.handleClick(this.view, view);
    }
}
