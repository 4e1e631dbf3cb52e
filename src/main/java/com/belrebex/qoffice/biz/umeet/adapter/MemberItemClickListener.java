/*
 * Forwards clicks on a whole member row to onItemClick of one PhoneSelectAdapter.MemberViewHolder;
 * create returns a new listener per holder, so each row reports to its own holder.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

final class MemberItemClickListener implements View.OnClickListener {

    private final PhoneSelectAdapter.MemberViewHolder holder;

    private MemberItemClickListener(PhoneSelectAdapter.MemberViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(PhoneSelectAdapter.MemberViewHolder holder) {
        return new MemberItemClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onItemClick(v);
    }

}
