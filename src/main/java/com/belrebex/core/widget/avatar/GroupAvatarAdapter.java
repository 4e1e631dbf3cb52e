/*
 * Base adapter for GroupAvatarListView, holding the item list and a back-reference to the view.
 * refreshLayout asks that view to rebuild itself, and does nothing while the view is detached.
 * setData must be called before getCount.
 */
package com.belrebex.core.widget.avatar;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class GroupAvatarAdapter<T> extends BaseAdapter{
    protected List<T> data;
    protected GroupAvatarListView listView;

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    public void setListView(GroupAvatarListView listView) {
        this.listView = listView;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void refreshLayout(){
        if(listView != null){
            listView.layoutAvatars();
        }
    }
}
