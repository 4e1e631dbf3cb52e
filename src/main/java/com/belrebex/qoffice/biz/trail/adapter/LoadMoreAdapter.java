/*
 * Base RecyclerView adapter that adds one extra row: a load-more footer after the items, or a
 * single empty row when there are no items. getItemCount and getItemViewType reserve that extra
 * position and give it view type 10001 for the footer or 10002 for the empty row.
 * onCreateViewHolder and onBindViewHolder handle those two types here and pass every other type to
 * the subclass's createItemViewHolder and bindItemViewHolder. Tapping the footer text calls the
 * OnLoadListener. setLoading, setLoadingText and setEmptyText only store values, which take effect
 * when the footer or empty row is next bound.
 */
package com.belrebex.qoffice.biz.trail.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.base.R;
import com.belrebex.component.util.CollectionUtils;
import com.belrebex.qoffice.biz.trail.model.LoadMoreData;
import com.belrebex.qoffice.biz.trail.model.LoadMoreView;

import java.util.List;

public abstract class LoadMoreAdapter<T extends LoadMoreData> extends RecyclerView.Adapter {

    /**
     * The list is held by reference, not copied, and subclasses read and add to it directly. Item
     * view types must differ from 10001 and 10002, because those values are routed to the footer
     * and empty holders.
     */
    protected List<T> items;
    private boolean loading;
    /**
     * While true, getItemCount counts one footer row after a non-empty list.
     */
    private boolean hasMore = true;
    private String loadingText = "";
    protected Context context;
    protected LayoutInflater inflater;
    private LoadMoreAdapter.OnLoadListener onLoadListener;
    private String emptyText;
    private int emptyLayoutId;


    public interface OnLoadListener {
        void onLoad(LoadMoreView loadView);
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up after a notify call.
     */
    public LoadMoreAdapter(Context context, List<T> imagePaths) {
        this.items = imagePaths;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 10001: load-more footer, 10002: empty view
        if (viewType == 10001) {
            return new LoadHolder(inflater.inflate(R.layout.item_load_more, parent, false));
        } else if(viewType == 10002) {
            // emptyLayoutId is 0 until setEmptyLayoutId is called, so set it before an empty list
            // is shown. That layout needs a txt_empty TextView, because EmptyHolder binds it as
            // required.
            return new EmptyHolder(inflater.inflate(emptyLayoutId,parent,false));
        } else {
            return createItemViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LoadMoreAdapter.LoadHolder) {
            ((LoadHolder) holder).updateLoadState(loading);
        } else if(holder instanceof LoadMoreAdapter.EmptyHolder) {
            ((EmptyHolder)holder).showEmptyText(emptyText);
        } else {
            bindItemViewHolder(holder, position);
        }
    }

    /**
     * Only stores the flag. updateLoadState reads it when the footer is next bound, so the caller
     * must notify a change before it shows.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Example: 3 items give 4 rows, and the last row is the footer. An empty list gives 1 row,
     * which is the empty view.
     */
    @Override
    public int getItemCount() {
        if(CollectionUtils.isEmpty(items)) {
            return 1;
        } else {
            return hasMore ? items.size() + 1 : items.size();
        }

    }

    /**
     * A position equal to items.size() is the extra row: 10002 when the list is empty, otherwise
     * 10001. With 3 items, position 3 returns 10001 and positions 0 to 2 return each item's own
     * getViewType. A null list gives 10002 for any position.
     */
    @Override
    public int getItemViewType(int position) {
        int result = 10002;
        if (items != null) {
            int size = items.size();
            if (position == size) {
                if (size == 0) {
                    result = 10002;
                } else {
                    result = 10001;
                }
            } else {
                result = items.get(position).getViewType();
            }
        }
        return result;
    }

    public void setEmptyLayoutId(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public void setOnLoadListener(LoadMoreAdapter.OnLoadListener loadListener) {
        this.onLoadListener = loadListener;
    }

    class LoadHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progressBar)
        ProgressBar mProgressBar;
        @BindView(R.id.load_more)
        TextView txtLoad;
        public LoadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Each footer holder gets one LoadMoreView that wraps its text and progress bar; it is
            // handed to the listener on every tap.
            final LoadMoreView loadMoreView = new LoadMoreView(txtLoad, mProgressBar);
            txtLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLoadClick(loadMoreView, v);
                }
            });
        }

        /**
         * The listener runs before showLoad. With no listener set, a tap changes nothing.
         */
        final void onLoadClick(LoadMoreView loadMoreView, View view) {
            if (onLoadListener != null) {
                onLoadListener.onLoad(loadMoreView);
                loadMoreView.showLoad();
            }
        }

        /**
         * While loading, the footer shows loadingText in grey and ignores taps, so a second load
         * cannot start while one runs. Otherwise it shows the default load-more string in blue and
         * accepts taps.
         */
        public void updateLoadState(boolean loading) {
            if (loading) {
                txtLoad.setText(loadingText);
                txtLoad.setTextColor(context.getResources().getColor(R.color.c_99));
                txtLoad.setClickable(false);
            } else {
                txtLoad.setText(context.getResources().getString(R.string.mail_load_more));
                txtLoad.setTextColor(context.getResources().getColor(R.color.text_blue_2268dc));
                txtLoad.setClickable(true);
            }
        }
    }

    class EmptyHolder extends RecyclerView.ViewHolder {
        @BindView(com.belrebex.uban.R.id.txt_empty)
        TextView txtEmpty;

        public EmptyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null or empty text keeps whatever text the empty layout already has.
         */
        public void showEmptyText(String text) {
            if(!TextUtils.isEmpty(text)) {
                txtEmpty.setText(text);
            }
        }
    }
}
