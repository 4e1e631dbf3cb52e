/*
 * Base RecyclerView adapter for a single item layout: every holder is inflated from layoutId, and
 * subclasses only fill in views in convert. Click and long-click handlers are attached once per
 * holder at creation. When fired, they look up the current item and forward it to listener if one
 * is set. No setter exists here, so a subclass assigns listener.
 */
package com.belrebex.core.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int layoutId;
    protected List<T> data;

    protected ItemEventListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds as long as holders come from createHolder, which always builds this
        // package's ViewHolder.
        bindHolder((ViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public CommonAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        // data is kept by reference and must be non-null, since getItemCount and binding read it
        // directly.
        this.data = data;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.inflate(context, parent, layoutId);
        setItemListeners(holder);
        return holder;
    }

    public void bindHolder(final ViewHolder holder, int position) {
        T item = data.get(position);
        bindItem(holder, item, position);
    }

    public void bindItem(ViewHolder holder, T item, int position) {
        convert(holder, item);
    }

    protected abstract void convert(ViewHolder holder, T t);

    @Override
    public int getItemCount() {
        return data.size();
    }


    private void setItemListeners(final ViewHolder holder) {
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than captured at bind, because a
                    // recycled holder moves between items. NO_POSITION during a pending update
                    // makes the click a no-op.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    listener.onItemClick(v, holder, data.get(position), position);
                }
            }
        });

        holder.getRootView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return false;
                    return listener.onItemLongClick(v, holder, data.get(position), position);
                }
                // Without a listener the long click is not consumed.
                return false;
            }
        });
    }


    public interface ItemEventListener<T> {

        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, T item, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, T item, int position);
    }
}
