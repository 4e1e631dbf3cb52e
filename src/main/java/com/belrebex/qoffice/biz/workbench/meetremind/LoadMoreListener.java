/*
 * Passes load-more events from AutoLoadRecyclerView to MeetRemindDetailActivity.loadMoreComments
 * so that the activity loads further comments.
 */
package com.belrebex.qoffice.biz.workbench.meetremind;

import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;

final class LoadMoreListener implements AutoLoadRecyclerView.OnLoadMoreListener {
    private final MeetRemindDetailActivity activity;

    private LoadMoreListener(MeetRemindDetailActivity activity) {
        this.activity = activity;
    }

    public static AutoLoadRecyclerView.OnLoadMoreListener create(MeetRemindDetailActivity activity) {
        return new LoadMoreListener(activity);
    }

    @Override
    public void onLoadMore() {
        // Each event calls through directly with no guard, so the activity or the recycler view
        // must prevent loads from overlapping.
        activity.loadMoreComments();
    }
}
