/*
 * Stacks a ViewPager and, over its bottom edge, a ShapeHintView of dots in one RelativeLayout.
 * Each page change moves the current dot. realCount, the number of real pages, sets how many dots
 * there are and how scrollToPage and onDataChanged fold loop positions. setAdapter calls
 * onDataChanged once, and a LoopPagerAdapter calls it on each change. The default dots are 6dp
 * circles, opaque white for the current page and partly transparent white for the others.
 */
package com.belrebex.component.widget.rollviewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.belrebex.component.widget.rollviewpager.adapter.LoopPagerAdapter;
import com.belrebex.component.widget.rollviewpager.hintview.ShapeHintView;

/**
 * A banner: a pager of looping pages (LoopPagerAdapter) with a row of dots at the bottom that
 * follows the page shown.
 */
public class RollPagerView extends RelativeLayout {
    private final ViewPager viewPager;
    private ShapeHintView hintView;
    private int hintVisibility = VISIBLE;
    private int realCount;

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // The pager is created in code, so it gets a generated id here, as the view hierarchy
        // saves state only for views that have an id.
        viewPager.setId(generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) {
                    // The pager position is passed on unfolded, for example 3001 rather than real
                    // page 1.
                    hintView.setCurrent(position);
                }
            }
        });
        setHintView(new ShapeHintView(context) {
            @Override
            public Drawable makeFocusDrawable() {
                return dot(0xffffffff);
            }

            @Override
            public Drawable makeNormalDrawable() {
                return dot(0x88ffffff);
            }
        });
    }

    private Drawable dot(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        drawable.setSize(size, size);
        return drawable;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Shows the adapter's pages, starting at the first page in the middle of the loop so both
     * directions can be swiped.
     */
    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        if (adapter instanceof LoopPagerAdapter) {
            // -1 matches no count, so onDataChanged always sees a change here and rebuilds the
            // dots and recentres even when the count is unchanged.
            realCount = -1;
            onDataChanged(((LoopPagerAdapter) adapter).getRealCount());
        }
    }

    /**
     * Replaces the dots; null takes them away.
     */
    public void setHintView(ShapeHintView hint) {
        if (hintView != null) {
            removeView(hintView);
        }
        hintView = hint;
        if (hint != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            hint.setPadding(padding, padding, padding, padding);
            // Applies the visibility stored by setHintViewVisibility, so a hint set later keeps
            // it.
            hint.setVisibility(hintVisibility);
            addView(hint, params);
            // Before any adapter is set, realCount is still 0; onDataChanged rebuilds the dots
            // once the count is known.
            hint.initView(realCount, 1);
            hint.setCurrent(viewPager.getCurrentItem());
        }
    }

    public void setHintViewVisibility(int visibility) {
        hintVisibility = visibility;
        if (hintView != null) {
            hintView.setVisibility(visibility);
        }
    }

    /**
     * Goes to the real page (0 to realCount - 1) nearest the current loop position.
     */
    public void scrollToPage(int page, int realCount) {
        if (realCount <= 0) {
            return;
        }
        int current = viewPager.getCurrentItem();
        // Keeps the current round: with 5 real pages at position 2003, page 2 gives 2003 - 3 + 2 =
        // 2002, page 4 gives 2004 and page 0 gives 2000, scrolled smoothly.
        int target = current - current % realCount + page;
        viewPager.setCurrentItem(target, true);
    }

    /**
     * The adapter's pages changed; rebuilds the dots and keeps the pager inside the loop.
     */
    public void onDataChanged(int count) {
        // Dots are rebuilt and the pager recentred only when the count changes, so a data change
        // with the same count keeps the current page.
        boolean changed = count != realCount;
        realCount = count;
        if (hintView != null && changed) {
            hintView.initView(count, 1);
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null && count > 1 && changed) {
            // With 3 real pages a LoopPagerAdapter has 6000 positions; middle is 3000, and 3000 -
            // 3000 % 3 = 3000, which folds to real page 0. One page or none is not looped, so it
            // is skipped.
            int middle = adapter.getCount() / 2;
            viewPager.setCurrentItem(middle - middle % count, false);
        }
        if (hintView != null) {
            // Runs even without a change, so the current dot matches the pager after any update.
            hintView.setCurrent(viewPager.getCurrentItem());
        }
    }
}
