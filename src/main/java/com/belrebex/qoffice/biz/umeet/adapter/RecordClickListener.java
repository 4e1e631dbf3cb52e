/*
 * Forwards clicks on a record row to onDetailClicked of one RecordV2Adapter.RecordViewHolder;
 * create returns a new listener per holder, so each row reports to its own holder.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

final class RecordClickListener implements View.OnClickListener {

    private final RecordV2Adapter.RecordViewHolder holder;

    private RecordClickListener(RecordV2Adapter.RecordViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(RecordV2Adapter.RecordViewHolder holder) {
        return new RecordClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onDetailClicked(v);
    }
}
