/*
 * Forwards clicks on a record's call control to onCallClicked of one
 * RecordV2Adapter.RecordViewHolder; create returns a new listener per holder, so each row reports
 * separately.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

final class RecordActionClickListener implements View.OnClickListener {

    private final RecordV2Adapter.RecordViewHolder holder;

    private RecordActionClickListener(RecordV2Adapter.RecordViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(RecordV2Adapter.RecordViewHolder holder) {
        return new RecordActionClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onCallClicked(v);
    }
}
