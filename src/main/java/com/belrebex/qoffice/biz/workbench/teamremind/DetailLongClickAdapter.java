/*
 * Forwards a long click to the detail activity's onContentLongClick and returns its result, which
 * tells Android whether the long click was consumed.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.view.View;

final class DetailLongClickAdapter implements View.OnLongClickListener {

    private final TeamRemindDetailActivity activity;

    private DetailLongClickAdapter(TeamRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(TeamRemindDetailActivity activity) {
        return new DetailLongClickAdapter(activity);
    }

    @Override
    public boolean onLongClick(View v) {
        return activity.onContentLongClick(v);
    }
}
