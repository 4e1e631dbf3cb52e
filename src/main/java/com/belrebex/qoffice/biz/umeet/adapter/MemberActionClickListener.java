/*
 * Forwards clicks on a member row's action control to onActionClick of one
 * PhoneSelectAdapter.MemberViewHolder; create returns a new listener per holder, so each row
 * reports separately.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

final class MemberActionClickListener implements View.OnClickListener {

    private final PhoneSelectAdapter.MemberViewHolder holder;

    private MemberActionClickListener(PhoneSelectAdapter.MemberViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(PhoneSelectAdapter.MemberViewHolder holder) {
        return new MemberActionClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onActionClick(v);
    }
}
