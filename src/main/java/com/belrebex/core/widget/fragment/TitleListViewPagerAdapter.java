/*
 * Adapts a list of fragments and a parallel array of string resource ids to a ViewPager. Position
 * i shows fragment i, titled by titles[i], and the page count comes from the fragments alone.
 */
package com.belrebex.core.widget.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, each titled by a string resource. A marked title carries a dot that tells
 * of something new on that page.
 */
public class TitleListViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * A space followed by a filled circle, appended by getMarkedPageTitle.
     */
    static final String MARK = " \u25CF";

    private final Context context;
    private final List<? extends Fragment> fragments;
    private final int[] titles;

    public TitleListViewPagerAdapter(FragmentManager fm, Context context, List<? extends Fragment> fragments, int[] titles) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titles[position]);
    }

    public CharSequence getMarkedPageTitle(int position) {
        // For example, a title "Tasks" becomes "Tasks ●". The mark is added only here;
        // getPageTitle stays plain.
        return getPageTitle(position) + MARK;
    }
}
