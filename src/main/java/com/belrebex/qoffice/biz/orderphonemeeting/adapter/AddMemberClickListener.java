/*
 * Adapts an OrderPhoneMemberAdapter.AddViewHolder to View.OnClickListener: create wraps one
 * holder, and each click goes, with the clicked view, straight to that holder's onClick.
 */
package com.belrebex.qoffice.biz.orderphonemeeting.adapter;

import android.view.View;

final class AddMemberClickListener implements View.OnClickListener {
    private final OrderPhoneMemberAdapter.AddViewHolder holder;

    private AddMemberClickListener(OrderPhoneMemberAdapter.AddViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(OrderPhoneMemberAdapter.AddViewHolder holder) {
        return new AddMemberClickListener(holder);
    }

    @Override
    public void onClick(View v) {
        holder.onClick(v);
    }
}
