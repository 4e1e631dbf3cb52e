/*
 * Forwards clicks on a header row to openHelpPage of one RecordV2Adapter.HeaderViewHolder; create
 * returns a new listener bound to that holder for each call.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {

    private final RecordV2Adapter.HeaderViewHolder holder;

    private HeaderClickListener(RecordV2Adapter.HeaderViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(RecordV2Adapter.HeaderViewHolder holder) {
        return new HeaderClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.openHelpPage(v);
    }
}
