package com.belrebex.component.widget.rollviewpager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrebex.component.widget.rollviewpager.RollPagerView;

/**
 * Pages that go round: with two or more pages, swiping past the last shows the first again. The
 * subclass gives the number of real pages and the view of each; the pager's positions are
 * folded onto them.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    /** Loops are this many rounds long in each direction, which no one swipes through. */
    static final int ROUNDS = 1000;
    private final RollPagerView rollPagerView;

    public LoopPagerAdapter(RollPagerView rollPagerView) {
        this.rollPagerView = rollPagerView;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int real = getRealCount();
        return real <= 1 ? real : real * ROUNDS * 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (rollPagerView != null) {
            rollPagerView.onDataChanged(getRealCount());
        }
    }
}
