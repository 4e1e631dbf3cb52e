/*
 * Routes a plain click on a view to the collections adapter's onItemClick, passing the clicked
 * view so the adapter can work out which item was hit.
 */
package com.belrebex.qoffice.biz.collection.adapter;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    private final CollectionsAdapter adapter;

    private ItemClickListener(CollectionsAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(CollectionsAdapter adapter) {
        return new ItemClickListener(adapter);
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(v);
    }
}
