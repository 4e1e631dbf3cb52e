package com.belrebex.component.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that asks for more items when its last item scrolls into view. It asks once,
 * then waits until setLoading(false) says the next page may be asked for; setLoading(true) holds
 * it back (for instance when there is nothing more).
 */
public class AutoLoadRecyclerView extends RecyclerView {
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /** The same listener under the other name some screens use. */
    public interface OnLoadMoreListener extends LoadMoreListener {
    }

    private LoadMoreListener loadMoreListener;
    private boolean loading;

    public AutoLoadRecyclerView(Context context) {
        this(context, null);
    }

    public AutoLoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 || dx > 0) {
                    checkLoadMore();
                }
            }
        });
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    void checkLoadMore() {
        if (loading || loadMoreListener == null || getAdapter() == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        if (!(manager instanceof android.support.v7.widget.LinearLayoutManager)) {
            return;
        }
        int last = ((android.support.v7.widget.LinearLayoutManager) manager).findLastVisibleItemPosition();
        int count = getAdapter().getItemCount();
        if (count > 0 && last >= count - 1) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }
}
