/*
 * Shows a prebuilt list of Views as ViewPager pages. instantiateItem adds pages.get(position) to
 * the container and returns the view itself as the page key, which isViewFromObject matches by
 * identity.
 */
package com.belrebex.qoffice.biz.work.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class WorkDataAdapter extends PagerAdapter {
    private List<View> pages;

    public WorkDataAdapter(List<View> pages) {
        this.pages = pages;
    }

    public void setPages(List<View> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager remove and re-add every page after setPages,
        // since old views are never matched to new positions.
        return POSITION_NONE;
    }
}
