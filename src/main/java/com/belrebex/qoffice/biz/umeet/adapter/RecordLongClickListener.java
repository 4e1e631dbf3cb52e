/*
 * Forwards long clicks to onItemLongClick of one RecordV2Adapter.RecordViewHolder and returns its
 * result, which tells Android whether the long click was consumed; create makes one listener per
 * holder.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

final class RecordLongClickListener implements View.OnLongClickListener {

    private final RecordV2Adapter.RecordViewHolder holder;

    private RecordLongClickListener(RecordV2Adapter.RecordViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnLongClickListener create(RecordV2Adapter.RecordViewHolder holder) {
        return new RecordLongClickListener(holder);
    }

    @Override
    public boolean onLongClick(View v) {
        return holder.onItemLongClick(v);
    }
}
