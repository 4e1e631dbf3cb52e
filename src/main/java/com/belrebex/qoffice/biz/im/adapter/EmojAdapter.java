package com.belrebex.qoffice.biz.im.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.belrebex.core.db.entity.CustomSmileEntity;
import com.belrebex.qoffice.biz.im.adapter.EmojView.BaseEmojFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojBigSmileFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojCustomFragment;
import com.belrebex.qoffice.biz.im.adapter.EmojView.EmojSmileFragment;

import java.util.List;

/**
 * The pages of all emoji categories one after another, in the order of EmojType: the pager's
 * position runs through the pages of the first category, then of the next, and so on. The
 * category slots are filled into the array the screen passes, so it can read their page counts;
 * an array of one slot (official account chats) holds the small smileys only.
 */
public class EmojAdapter extends FragmentStatePagerAdapter {

    public enum EmojType {
        SMILE, CUSTOMSMILE, BIGSMILE, BIGSMILE2, BIGSMILE3, BIGSMILE4, BIGSMILE5
    }

    private final BaseEmojFragment[] categories;
    private final List<CustomSmileEntity> customSmiles;
    private EmojType emojType;

    public EmojAdapter(FragmentManager fm, EmojType type, BaseEmojFragment[] categories,
                       EmojSmileFragment.OnSmileClickListener smileListener,
                       EmojBigSmileFragment.OnBigSmileClickListener bigSmileListener,
                       EmojCustomFragment.OnCustomSmileClickListener customListener,
                       int panelHeight, List<CustomSmileEntity> customSmiles) {
        super(fm);
        this.categories = categories;
        this.customSmiles = customSmiles;
        this.emojType = type;
        for (int i = 0; i < categories.length; i++) {
            BaseEmojFragment category;
            if (i == EmojType.SMILE.ordinal()) {
                EmojSmileFragment smile = new EmojSmileFragment();
                smile.listener = smileListener;
                category = smile;
            } else if (i == EmojType.CUSTOMSMILE.ordinal()) {
                EmojCustomFragment custom = new EmojCustomFragment();
                custom.listener = customListener;
                category = custom;
            } else {
                EmojBigSmileFragment big = new EmojBigSmileFragment();
                big.listener = bigSmileListener;
                category = big;
            }
            category.panelHeight = panelHeight;
            categories[i] = category;
        }
        reload();
    }

    /** Takes the custom smileys list again after it changed. */
    public void reload() {
        if (categories.length > EmojType.CUSTOMSMILE.ordinal()) {
            ((EmojCustomFragment) categories[EmojType.CUSTOMSMILE.ordinal()]).smiles = customSmiles;
        }
    }

    public EmojType getEmojType() {
        return emojType;
    }

    public void setEmojType(EmojType emojType) {
        this.emojType = emojType;
    }

    /** Makes the category of the pager position the current type. */
    public void setPage(int position) {
        emojType = EmojType.values()[categoryAt(position)];
    }

    /** The first pager position of the category with this ordinal. */
    public int getPositionOfType(int type) {
        int start = 0;
        for (int i = 0; i < type && i < categories.length; i++) {
            start += categories[i].getPageCount();
        }
        return start;
    }

    /** The first pager position of the category that position falls in. */
    public int getPageStart(int position) {
        return getPositionOfType(categoryAt(position));
    }

    /** The number of pages of the category that position falls in. */
    public int getPageCountAt(int position) {
        return categories[categoryAt(position)].getPageCount();
    }

    private int categoryAt(int position) {
        int start = 0;
        for (int i = 0; i < categories.length; i++) {
            int count = categories[i].getPageCount();
            if (position < start + count) {
                return i;
            }
            start += count;
        }
        return categories.length - 1;
    }

    @Override
    public Fragment getItem(int position) {
        int category = categoryAt(position);
        return categories[category].newPage(position - getPositionOfType(category));
    }

    @Override
    public int getCount() {
        return getPositionOfType(categories.length);
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are rebuilt after the custom smileys change
        return PagerAdapter.POSITION_NONE;
    }
}
