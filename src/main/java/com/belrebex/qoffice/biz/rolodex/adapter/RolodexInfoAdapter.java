/*
 * Pages come from FragmentStatePagerAdapter, and this class keeps a position-to-fragment map of
 * the pages currently made so that getFragment can reach a live page. instantiateItem records the
 * fragment whether it is new or restored, and destroyItem drops it before the superclass removes
 * it.
 */
package com.belrebex.qoffice.biz.rolodex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.belrebex.qoffice.biz.rolodex.fragment.RolodexInfoFragment;

import java.util.List;

/**
 * One page (RolodexInfoFragment) per card id, in the order given.
 */
public class RolodexInfoAdapter extends FragmentStatePagerAdapter {

    private final List<String> cardIds;
    private final SparseArray<RolodexInfoFragment> pages = new SparseArray<>();

    public RolodexInfoAdapter(FragmentManager fm, List<String> cardIds) {
        super(fm);
        // The list is held as given, so a change to it shows only after notifyDataSetChanged.
        this.cardIds = cardIds;
    }

    @Override
    public Fragment getItem(int position) {
        // The superclass calls this only when it holds no fragment for the position.
        return RolodexInfoFragment.newInstance(cardIds.get(position), position);
    }

    @Override
    public int getCount() {
        return cardIds.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RolodexInfoFragment fragment = (RolodexInfoFragment) super.instantiateItem(container, position);
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        pages.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The page shown at this position, or null when it is not made. */
    public RolodexInfoFragment getFragment(int position) {
        return pages.get(position);
    }
}
