package com.belrebex.component.widget.recycleadapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * A pager adapter that, like a list adapter, hands the subclass a page view to reuse: a page
 * that leaves the pager is kept and given back as convertView for the next page built.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    private final Deque<View> scrap = new ArrayDeque<>();

    /**
     * The view of the page at the position; convertView is a page view to reuse, or null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position, scrap.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        scrap.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
