package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

/**
 * Click listener for a member row's phone number, where a tap does nothing. It keeps no state
 * because onPhoneClick is static, so create() always returns the same shared instance.
 */
final class MemberPhoneClickListener implements View.OnClickListener {

    private static final MemberPhoneClickListener INSTANCE = new MemberPhoneClickListener();

    private MemberPhoneClickListener() {
    }

    public static View.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        PhoneSelectAdapter.MemberViewHolder.onPhoneClick(v);
    }
}
