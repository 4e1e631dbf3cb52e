package com.belrebex.core.widget.pullrv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter with an optional header view at position 0 followed by the data items; subclasses
 * bind the items by their data position (the adapter position minus one while a header is set).
 */
public abstract class PullAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    protected Context context;
    /** The header; null for none. */
    protected View view;

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getDataCount();

    /** The view type of a data item; one type unless overridden. */
    public int getItemViewTypeAt(int position) {
        return 0;
    }

    private int headerCount() {
        return view != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getDataCount() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        return getItemViewTypeAt(position - headerCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= headerCount()) {
            onBindItemViewHolder(holder, position - headerCount());
        }
    }
}
