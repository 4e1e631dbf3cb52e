/*
 * Serves a fixed list of fragments as pager pages, titled by a string array resource that is read
 * once in the constructor.
 */
package com.belrebex.mail.activity.setup.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the mail search, titled from a string array in page order.
 */
public class MailSearchPagerAdapter extends FragmentPagerAdapter {
    private final List fragments;
    private final String[] titles;

    public MailSearchPagerAdapter(Context context, FragmentManager fm, List fragments, int titlesArray) {
        super(fm);
        this.fragments = fragments;
        this.titles = context.getResources().getStringArray(titlesArray);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages beyond the title array get an empty title instead of an index error.
        return position < titles.length ? titles[position] : "";
    }
}
