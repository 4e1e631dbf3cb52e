/*
 * Lets a ViewPager page through a caller-owned list of views, with each view as its own page key.
 */
package com.belrebex.qoffice.biz.contacts.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of ready-made views, one per card. The list is the caller's: after changing it the caller
 * calls notifyDataSetChanged.
 */
public class CardAdapter extends PagerAdapter {
    private final List<View> mViews;

    public CardAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This match holds because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can have only one parent, and addView throws if it still has one, so a view left
        // in another container is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
        // so removed or reordered views are refreshed.
        return POSITION_NONE;
    }
}
