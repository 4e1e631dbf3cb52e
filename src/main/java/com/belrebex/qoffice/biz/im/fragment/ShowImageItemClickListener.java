/*
 * Item-click listener that ties a list to a ShowImageFragment and passes each item tap to the
 * fragment's onMenuItemClick, with that list and the usual parent, view, position and id.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class ShowImageItemClickListener implements AdapterView.OnItemClickListener {
    private final List list;
    private final ShowImageFragment fragment;

    private ShowImageItemClickListener(ShowImageFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    public static AdapterView.OnItemClickListener create(ShowImageFragment fragment, List list) {
        return new ShowImageItemClickListener(fragment, list);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.fragment.onMenuItemClick(this.list, parent, view, position, id);
    }
}
