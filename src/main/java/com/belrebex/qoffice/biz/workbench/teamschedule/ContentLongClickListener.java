/*
 * Forwards long clicks on a view to TeamScheduleDetailActivity.onContentLongClick; the only way to
 * build one is the static create factory.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.view.View;

final class ContentLongClickListener implements View.OnLongClickListener {
    private final TeamScheduleDetailActivity activity;

    private ContentLongClickListener(TeamScheduleDetailActivity activity) {
        this.activity = activity;
    }

    public static View.OnLongClickListener create(TeamScheduleDetailActivity activity) {
        return new ContentLongClickListener(activity);
    }

    @Override
    public boolean onLongClick(View v) {
        // The activity's boolean is returned as is; true marks the long click as consumed, so no
        // ordinary click follows it.
        return activity.onContentLongClick(v);
    }
}
