/*
 * Click listener for a ManagerWorkAdapter.WorkDataViewHolder that stores a view at creation; each
 * click forwards to onAddClick with the stored view as the first argument and the clicked view as
 * the second.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.view.View;

final class ManagerWorkDataClickListener implements View.OnClickListener {
    private final ManagerWorkAdapter.WorkDataViewHolder holder;
    private final View view;

    private ManagerWorkDataClickListener(ManagerWorkAdapter.WorkDataViewHolder workDataViewHolder, View view) {
        this.holder = workDataViewHolder;
        this.view = view;
    }

    public static View.OnClickListener create(ManagerWorkAdapter.WorkDataViewHolder holder, View view) {
        return new ManagerWorkDataClickListener(holder, view);
    }

    @Override
    public void onClick(View view) {
        this.holder.onAddClick(this.view, view);
    }
}
