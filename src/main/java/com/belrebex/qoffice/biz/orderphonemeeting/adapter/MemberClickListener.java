/*
 * Adapts an OrderPhoneMemberAdapter.MemberViewHolder to View.OnClickListener: create wraps one
 * holder, and each click goes, with the clicked view, straight to that holder's onClick.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.view.View;

final class MemberClickListener implements View.OnClickListener {
    private final OrderPhoneMemberAdapter.MemberViewHolder holder;

    private MemberClickListener(OrderPhoneMemberAdapter.MemberViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(OrderPhoneMemberAdapter.MemberViewHolder holder) {
        return new MemberClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onClick(v);
    }
}
