/*
 * Bridges the recycler view's load-more event to the screen. Each time AutoLoadRecyclerView
 * reports that more items are wanted, onLoadMore calls loadMore on the CollectionsListActivity it
 * holds by reference.
 */
package com.belrebex.qoffice.biz.collection;

import com.belrebex.component.widget.recyclerview.AutoLoadRecyclerView;

final class LoadMoreListener implements AutoLoadRecyclerView.OnLoadMoreListener {

    private final CollectionsListActivity activity;

    private LoadMoreListener(CollectionsListActivity activity) {
        this.activity = activity;
    }

    public static AutoLoadRecyclerView.OnLoadMoreListener create(CollectionsListActivity activity) {
        return new LoadMoreListener(activity);
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }

}
