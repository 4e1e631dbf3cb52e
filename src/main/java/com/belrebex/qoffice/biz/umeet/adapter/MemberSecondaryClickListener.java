package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

/**
 * Keeps no state because onSecondaryClick is static, so create() always returns the same shared
 * instance.
 */
final class MemberSecondaryClickListener implements View.OnClickListener {

    private static final MemberSecondaryClickListener INSTANCE = new MemberSecondaryClickListener();

    private MemberSecondaryClickListener() {
    }

    public static View.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        PhoneSelectAdapter.MemberViewHolder.onSecondaryClick(v);
    }
}
