/*
 * Routes clicks to the static PhoneSelectAdapter.MemberViewHolder.onDefaultClick; because it holds
 * no state, create hands every caller the same shared instance.
 */
package com.belrebex.qoffice.biz.umeet.adapter;

import android.view.View;

final class MemberDefaultClickListener implements View.OnClickListener {

    private static final MemberDefaultClickListener INSTANCE = new MemberDefaultClickListener();

    private MemberDefaultClickListener() {
    }

    public static View.OnClickListener create() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        PhoneSelectAdapter.MemberViewHolder.onDefaultClick(v);
    }
}
