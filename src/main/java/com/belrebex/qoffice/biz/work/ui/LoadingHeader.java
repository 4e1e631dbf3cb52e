/*
 * Drives a swipeable header of prebuilt page views with a dot indicator in the bottom-right corner
 * of the root layout. The constructor binds the pager and root through ButterKnife and registers
 * itself as the pager's page listener. updateData feeds the pages in: it creates the adapter once
 * and reuses it on later calls, then rebuilds the indicator so its dot count matches the adapter.
 * As the user swipes, onPageSelected moves the highlighted dot, so the pager and the indicator
 * share one current position.
 */
package com.belrebex.qoffice.biz.work.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belrebex.component.widget.rollviewpager.hintview.ShapeHintView;
import com.belrebex.qoffice.biz.work.adapter.WorkDataAdapter;
import com.belrebex.uban.R;

import java.util.List;

public class LoadingHeader  implements  ViewPager.OnPageChangeListener{
    @BindView(R.id.vp_data)
    ViewPager mViewPager;
    @BindView(R.id.rl_root)
    RelativeLayout mRlRoot;

    /**
     * Indicator currently attached to mRlRoot. Each update with two or more pages replaces it with
     * a new one.
     */
    private ShapeHintView hintView;
    private Context context;
    private WorkDataAdapter adapter;
    /**
     * The view must contain rl_root and vp_data, because the binding throws when either id is
     * missing.
     */
    public LoadingHeader(View view,Context context){
        ButterKnife.bind(this,view);
        this.context=context;
        mViewPager.addOnPageChangeListener(this);
    }

    public void updateData(List<View> pages) {
        if(adapter==null){
           // On the first call the adapter is created and attached. Later calls only swap its
           // pages, so the pager keeps the same adapter instance.
           adapter=new WorkDataAdapter(pages);
            mViewPager.setAdapter(adapter);
        }else{
            adapter.setPages(pages);
        }

        // page indicator is only shown for two or more pages
        if(pages==null||pages.size()<2) {
            // With a null, empty or one-page list, any indicator from an earlier call is detached.
            // For example, going from 3 pages to 1 removes the dots.
            if (hintView != null) {
                mRlRoot.removeView(hintView);
            }
            return;
        }
        // A fresh indicator is built on every call so its dot count matches the new page count.
        // Focused and normal dots use the two base drawables.
        setHintView(new ShapeHintView(context) {
            @Override
            public Drawable makeFocusDrawable() {
                return getResources().getDrawable(com.belrebex.base.R.drawable.hint_view_circle_focus);
            }

            @Override
            public Drawable makeNormalDrawable() {
                return getResources().getDrawable(com.belrebex.base.R.drawable.hint_view_normal);
            }
        });
        // Syncs the highlight with the pager's current position, because no page-selected event
        // fires for the position the pager already shows.
        hintView.setCurrent(mViewPager.getCurrentItem());

    }

    /**
     * Detaches the previous indicator before installing the new one, so the root never holds two.
     * A null argument only removes.
     */
    private void setHintView(ShapeHintView hintView) {

        if (this.hintView != null) {
            mRlRoot.removeView(this.hintView);

        }
        if(hintView!=null) {
            this.hintView = hintView;
            layoutHintView();
        }


    }

    private void layoutHintView() {

        // The right and bottom padding inset the dots from the corner, and the layout rules pin
        // the view to the parent's bottom-right.
        hintView.setPadding(0, 0, context.getResources().getDimensionPixelSize(R.dimen.hint_padding_right), context.getResources().getDimensionPixelSize(R.dimen.hint_padding_bottom));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        hintView.setLayoutParams(layoutParams);
        // The dot count comes from the adapter, which updateData has already filled before this
        // runs, so 4 pages give 4 dots.
        hintView.initView(adapter!=null?adapter.getCount():0, 1);
        mRlRoot.addView(hintView);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        hintView.setCurrent(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
