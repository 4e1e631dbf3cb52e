/*
 * Routes a long press on a view to the collections adapter's onItemLongClick and passes the
 * adapter's answer back to Android.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import android.view.View;

final class LongClickListener implements View.OnLongClickListener {
    private final CollectionsAdapter adapter;

    private LongClickListener(CollectionsAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnLongClickListener create(CollectionsAdapter adapter) {
        return new LongClickListener(adapter);
    }

    @Override
    public boolean onLongClick(View v) {
        // The adapter's boolean is returned as is. True tells Android the long press was consumed,
        // so no ordinary click is fired after it.
        return adapter.onItemLongClick(v);
    }
}
