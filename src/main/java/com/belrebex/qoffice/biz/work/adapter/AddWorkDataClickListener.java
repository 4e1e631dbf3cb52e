/*
 * Click listener for an AddWorkDataAdapter.ViewHolder holding a view fixed by create; onClick
 * calls the holder's onActionClick with the stored view first and the view that was clicked
 * second.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

final class AddWorkDataClickListener implements View.OnClickListener {
    private final AddWorkDataAdapter.ViewHolder holder;
    private final View view;

    private AddWorkDataClickListener(AddWorkDataAdapter.ViewHolder viewHolder, View view) {
        this.holder = viewHolder;
        this.view = view;
    }

    public static View.OnClickListener create(AddWorkDataAdapter.ViewHolder holder, View view) {
        return new AddWorkDataClickListener(holder, view);
    }

    @Override
    public void onClick(View view) {
        this.holder.onActionClick(this.view, view);
    }
}
