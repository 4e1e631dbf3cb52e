/*
 * Item holder that caches child views by id, so repeated lookups during binding skip findViewById.
 */
package com.belrebex.core.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View rootView;

    private SparseArray<View> views;

    public ViewHolder(Context context, View rootView) {
        super(rootView);
        this.context = context;
        this.rootView = rootView;
        this.views = new SparseArray<>();
    }

    public static ViewHolder inflate(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because RecyclerView attaches the view itself; parent only
        // supplies layout params.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, itemView);
    }

    /**
     * A missing id caches null, which reads back as absent, so it is searched again on each call.
     * The return type is unchecked, and a wrong one fails with ClassCastException at the caller.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return rootView;
    }
}
